/*
 * Shows or hides an AdMob banner based on a remote-config flag and the application's ad switch,
 * and loads an ad only when both allow it. The helper is also the banner's AdListener, so load
 * results are logged under the name last passed to showBanner. loadBanner turns a string resource
 * into that name and hands off to showBanner.
 */
package ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.util.Logger;
import host.FakeTimeHost;

import java.util.Arrays;
import java.util.List;

public class BannerHelper extends AdListener {
    String tag = "HD:adB-Helper";
    protected Context context;
    /**
     * This is read on each showBanner call, so it must be set before loading; its enum name goes
     * into the request extras.
     */
    public AdRating adRating = AdRating.T;

    protected FirebaseRemoteConfig remoteConfig;
    protected AdView adView;
    protected String adName;

    public BannerHelper(Context ctx, FirebaseRemoteConfig remoteConfig) {
        context = ctx;
        this.remoteConfig = remoteConfig;
    }

    /**
     * A null array is ignored. Otherwise a fresh global configuration replaces any earlier one,
     * and showBanner later adds the child-directed tag to it.
     */
    public void setTestDevices(String[] idsAll) {
        if (idsAll != null) {
            List<String> idsList = Arrays.asList(idsAll);
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(idsList).build();
            MobileAds.setRequestConfiguration(configuration);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Logger.error(tag, adName + " not load:" + error.getMessage());
    }

    @Override
    public void onAdLoaded() {
        Logger.info(tag, adName + " ad loaded");
    }

    public BannerHelper loadBanner(AdView adView, int adNameResourceRes) {
        this.adView = adView;
        // A resource id of -1 gives the name "N/A", which is then also used as the remote-config
        // key.
        adName = adNameResourceRes != -1 ? context.getString(adNameResourceRes) : "N/A";
        return showBanner(adView, adName);
    }

    public BannerHelper showBanner(AdView adView, String adName) {
        this.adName = adName;
        // With no remote config, every banner counts as enabled; otherwise the name is the key of
        // a boolean flag.
        boolean isCfgOn = remoteConfig == null || remoteConfig.getBoolean(adName);
        // The application context must implement FakeTimeHost, or this cast throws
        // ClassCastException.
        final FakeTimeHost app = (FakeTimeHost) context.getApplicationContext();
        boolean isAdReallyAllowed = isCfgOn & !app.isAdsDisabled();

        adView.setVisibility(isAdReallyAllowed ? View.VISIBLE : View.GONE);
        adView.setAdListener(this);

        if (isAdReallyAllowed) {
            AdRequest.Builder builder = new AdRequest.Builder();
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", adRating.name());
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

            // toBuilder keeps the existing global settings, such as test devices, while tagging
            // later requests as child-directed.
            RequestConfiguration config = MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(1).build();
            MobileAds.setRequestConfiguration(config);

            Logger.info(tag, "\tload ad...");
            adView.loadAd(builder.build());
        }
        Logger.info(tag, (isAdReallyAllowed ? "\tshow ad" : "\tnot show ad") + " of " + this.adName);
        return this;
    }

}
