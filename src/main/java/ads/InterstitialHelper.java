/*
 * Loads, caches and shows one AdMob interstitial at a time for an activity, and starts a
 * caller-supplied intent once the ad closes or fails to show. The helper is its own load callback:
 * onAdLoaded caches the ad and attaches a full-screen callback, and optional listeners receive the
 * forwarded events. Callers must run loadAd and wait for onAdLoaded before showAd can show
 * anything. Each shown ad is dropped, so another loadAd is needed before the next show.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.util.Logger;
import host.FakeTimeHost;

import java.util.Arrays;
import java.util.List;

public class InterstitialHelper extends InterstitialAdLoadCallback {
    private InterstitialAd interstitialAd;
    private InterstitialAdLoadCallback adListener;
    private FullScreenContentCallback fullScreenListener;
    private Activity activity;
    public AdRating adRating = AdRating.T;
    /**
     * Set by onAdShowedFullScreenContent and not reset afterwards; the dismissal callback requires
     * it.
     */
    private boolean wasShown;

    private Intent pendingIntent;
    /**
     * Set only when the activity implements FakeTimeHost; showAd reads it to check whether ads are
     * disabled.
     */
    private FakeTimeHost adHost;

    private String adUnitId;

    private FirebaseRemoteConfig remoteConfig;

    public InterstitialHelper(Activity activity, String adUnitId, FirebaseRemoteConfig remoteConfig) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.remoteConfig = remoteConfig;
        if (activity instanceof FakeTimeHost) {
            adHost = (FakeTimeHost) activity;
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Dropping the cached ad makes isAdLoaded false and showAd show nothing until a later load
        // succeeds.
        interstitialAd = null;
        Logger.info("HD:adI-Helper", "\tonAdFailedToLoad " + error.toString());
        if (adListener != null) {
            adListener.onAdFailedToLoad(error);
        }
    }

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }


    public InterstitialHelper loadAd() {
        Logger.info("HD:adI-Helper", "\tload new ad...");
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        // adRating is read here, so a change takes effect only on the next load.
        extras.putString("max_ad_content_rating", adRating.name());
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        // The result arrives asynchronously through onAdFailedToLoad or onAdLoaded on this object.
        InterstitialAd.load(activity, adUnitId, builder.build(), this);
        return this;
    }

    @Override
    public void onAdLoaded(final InterstitialAd ad) {
        // Caching before the listener call means a forwarded onAdLoaded already sees isAdLoaded as
        // true.
        interstitialAd = ad;
        Logger.info("HD:adI-Helper", "onAdLoaded " + ad);
        if (adListener != null) {
            adListener.onAdLoaded(ad);
        }
        // Each loaded ad gets its own callback, which captures that ad for logging.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The listener is told before the check below, so it hears of the dismissal even
                // when the check throws.
                if (fullScreenListener != null) {
                    fullScreenListener.onAdDismissedFullScreenContent();
                }

                // A dismissal before any show callback has reached this helper ends here with an
                // exception, so the pending intent is not started.
                if (!wasShown) {
                    throw new IllegalStateException("super.onAdShowedFullScreenContent is not called.");
                }

                Logger.info("HD:adI-Helper", "\tonAdDismissedFullScreenContent " + ad);
                if (pendingIntent != null) {
                    // setFlags replaces any flags the caller put on the intent. Clearing the field
                    // afterwards makes sure the intent starts only once.
                    pendingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(pendingIntent);
                    pendingIntent = null;
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (fullScreenListener != null) {
                    fullScreenListener.onAdFailedToShowFullScreenContent(adError);
                }
                // The ad could not show, so the pending intent is started here as on dismissal.
                if (pendingIntent != null) {
                    pendingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(pendingIntent);
                    pendingIntent = null;
                }
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdShowedFullScreenContent() {
                wasShown = true;
                // The current time always passes saveFullAdTime's future-time check, so every show
                // is recorded before the listener hears of it.
                AdPrefs.saveFullAdTime(activity, System.currentTimeMillis());

                Logger.info("HD:adI-Helper", "\tonAdShowedFullScreenContent " + ad);
                if (fullScreenListener != null) {
                    fullScreenListener.onAdShowedFullScreenContent();
                }

            }
        });

    }

    public void setFullScreenListener(FullScreenContentCallback fullScreenContentCallback) {
        fullScreenListener = fullScreenContentCallback;
    }

    /**
     * The listener receives both load results after this helper has updated its cached ad.
     */
    public void setAdListener(InterstitialAdLoadCallback mAdLoadListener) {
        adListener = mAdLoadListener;
    }


    public void setTestDevices(String[] idsAll) {
        List<String> idsList = Arrays.asList(idsAll);
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(idsList).build();
        MobileAds.setRequestConfiguration(configuration);
    }


    public boolean showAd(Intent intent) {
        // The intent is stored even when no ad is shown. On false the caller must start it, or it
        // stays pending until a later dismissal or show failure.
        pendingIntent = intent;

        // This requires adHost to be set. For example, a loaded ad with ads disabled returns false
        // and stays cached for a later call.
        boolean isAdReallyAllowed = !adHost.isAdsDisabled();
        boolean isShown = false;
        if (interstitialAd != null && isAdReallyAllowed) {
            interstitialAd.show(activity);
            // An interstitial shows once; until the next load, showAd returns false.
            interstitialAd = null;
            isShown = true;
        }

        return isShown;
    }

}
