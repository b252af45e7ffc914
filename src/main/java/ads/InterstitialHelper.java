package ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;

import app.util.Logger;
import i2.f_2;
import i2.j_2;
import i2.k_2;
import i2.r_2;
import host.FakeTimeHost;

import java.util.Arrays;
import java.util.List;

/**
 * Loads one interstitial at a time, forwards load and full-screen callbacks to optional listeners,
 * and starts a pending intent once the ad is dismissed.
 */
public class InterstitialHelper extends t2.b_2 {
    private t2.a_2 interstitialAd;
    private t2.b_2 adListener;
    private j_2 fullScreenListener;
    private Activity activity;
    public AdRating adRating = AdRating.T;
    private boolean wasShown;

    private Intent pendingIntent;
    private FakeTimeHost adHost;

    private String adUnitId;

    private com.google.firebase.remoteconfig.a_2 remoteConfig;

    public InterstitialHelper(Activity activity, String adUnitId, com.google.firebase.remoteconfig.a_2 remoteConfig) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.remoteConfig = remoteConfig;
        // showAd reads adHost, so the activity must be a FakeTimeHost before showAd is called.
        if (activity instanceof FakeTimeHost) {
            adHost = (FakeTimeHost) activity;
        }
    }

    // ad failed to load
    @Override
    public void a(k_2 error) {
        // Clearing the ad makes isAdLoaded false until the next successful load.
        interstitialAd = null;
        Logger.info("HD:adI-Helper", "\tonAdFailedToLoad " + error.toString());
        if (adListener != null) {
            adListener.a(error);
        }
    }

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }


    public InterstitialHelper loadAd() {
        Logger.info("HD:adI-Helper", "\tload new ad...");
        f_2.a_2 builder = new f_2.a_2();
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", adRating.name());
        builder.b(AdMobAdapter.class, extras);

        // The result arrives asynchronously through a() or b() on this object.
        t2.a_2.b(activity, adUnitId, builder.c(), this);
        return this;
    }

    // ad loaded
    @Override
    public void b(final t2.a_2 ad) {
        // The ad is stored before the listener runs, so the listener sees isAdLoaded true.
        interstitialAd = ad;
        Logger.info("HD:adI-Helper", "onAdLoaded " + ad);
        if (adListener != null) {
            adListener.b(ad);
        }
        ad.c(new j_2() {

            @Override
            public void a() {
            }

            // full-screen content dismissed
            @Override
            public void b() {
                if (fullScreenListener != null) {
                    fullScreenListener.b();
                }

                // The listener above has already run when this throws. wasShown is never reset, so
                // after the first show this check always passes.
                if (!wasShown) {
                    throw new IllegalStateException("super.onAdShowedFullScreenContent is not called.");
                }

                Logger.info("HD:adI-Helper", "\tonAdDismissedFullScreenContent " + ad);
                if (pendingIntent != null) {
                    // This replaces any flags the caller set. The intent is cleared afterwards so
                    // a later dismissal does not relaunch it.
                    pendingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(pendingIntent);
                    pendingIntent = null;
                }
            }

            @Override
            public void c(i2.a_2 adError) {
                if (fullScreenListener != null) {
                    fullScreenListener.c(adError);
                }
                // The ad could not show, so the pending intent is started here as on dismissal.
                if (pendingIntent != null) {
                    pendingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(pendingIntent);
                    pendingIntent = null;
                }
            }

            @Override
            public void d() {
            }

            // full-screen content shown
            @Override
            public void e() {
                wasShown = true;
                // The time is taken at show time, so AdPrefs never drops it as a future time.
                AdPrefs.saveFullAdTime(activity, System.currentTimeMillis());

                Logger.info("HD:adI-Helper", "\tonAdShowedFullScreenContent " + ad);
                if (fullScreenListener != null) {
                    fullScreenListener.e();
                }

            }
        });

    }

    public void setFullScreenListener(j_2 fullScreenContentCallback) {
        fullScreenListener = fullScreenContentCallback;
    }

    public void setAdListener(t2.b_2 mAdLoadListener) {
        adListener = mAdLoadListener;
    }


    public void setTestDevices(String[] idsAll) {
        // Unlike in BannerHelper, idsAll must be non-null here.
        List<String> idsList = Arrays.asList(idsAll);
        r_2 configuration = new r_2.a_2().e(idsList).a();
        MobileAds.c(configuration);
    }


    public boolean showAd(Intent intent) {
        // The intent is stored even when no ad is shown. On false the caller must start it, or it
        // stays pending until a later dismissal or show failure.
        pendingIntent = intent;

        boolean isAdReallyAllowed = !adHost.isAdsDisabled();
        boolean isShown = false;
        if (interstitialAd != null && isAdReallyAllowed) {
            interstitialAd.e(activity);
            // An interstitial shows once; until the next load, showAd returns false.
            interstitialAd = null;
            isShown = true;
        }

        return isShown;
    }

}
