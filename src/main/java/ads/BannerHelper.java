package ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.util.Logger;
import i2.f_2;
import i2.k_2;
import i2.r_2;
import host.FakeTimeHost;

import java.util.Arrays;
import java.util.List;

/**
 * Loads one banner into an AdView and registers itself as that view's ad listener, so load results
 * are logged under adName.
 */
public class BannerHelper extends i2.c_2 {
    String tag = "HD:adB-Helper";
    protected Context context;
    public AdRating adRating = AdRating.T;

    protected com.google.firebase.remoteconfig.a_2 remoteConfig;
    protected AdView adView;
    protected String adName;

    public BannerHelper(Context ctx, com.google.firebase.remoteconfig.a_2 remoteConfig) {
        context = ctx;
        this.remoteConfig = remoteConfig;
    }

    /**
     * A null array leaves the request configuration unchanged.
     */
    public void setTestDevices(String[] idsAll) {
        if (idsAll != null) {
            List<String> idsList = Arrays.asList(idsAll);
            r_2 configuration = new r_2.a_2().e(idsList).a();
            MobileAds.c(configuration);
        }
    }

    // ad failed to load
    @Override
    public void k(k_2 error) {
        Logger.error(tag, adName + " not load:" + error.c());
    }

    // ad loaded
    @Override
    public void p() {
        Logger.info(tag, adName + " ad loaded");
    }

    public BannerHelper loadBanner(AdView adView, int adNameResourceRes) {
        this.adView = adView;
        // -1 means there is no name resource; "N/A" is then both the logged name and the
        // remote-config key.
        adName = adNameResourceRes != -1 ? context.getString(adNameResourceRes) : "N/A";
        return showBanner(adView, adName);
    }

    public BannerHelper showBanner(AdView adView, String adName) {
        this.adName = adName;
        // A null remote config counts as enabled, so only the host can turn the banner off.
        boolean isCfgOn = remoteConfig == null || remoteConfig.j(adName);
        // The application context must be a FakeTimeHost; any other type throws
        // ClassCastException.
        final FakeTimeHost app = (FakeTimeHost) context.getApplicationContext();
        boolean isAdReallyAllowed = isCfgOn & !app.isAdsDisabled();

        // A disallowed banner is set to GONE so it takes no layout space, and no request is made
        // for it.
        adView.setVisibility(isAdReallyAllowed ? View.VISIBLE : View.GONE);
        adView.setAdListener(this);

        if (isAdReallyAllowed) {
            f_2.a_2 builder = new f_2.a_2();
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", adRating.name());
            builder.b(AdMobAdapter.class, extras);

            r_2 config = MobileAds.a().e().c(1).a();
            MobileAds.c(config);

            Logger.info(tag, "\tload ad...");
            adView.b(builder.c());
        }
        Logger.info(tag, (isAdReallyAllowed ? "\tshow ad" : "\tnot show ad") + " of " + this.adName);
        return this;
    }

}
