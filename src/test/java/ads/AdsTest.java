/*
 * Robolectric tests of the ad helpers. AdPrefs keeps only past full-ad times, and BannerHelper
 * shows or hides the banner according to remote config. InterstitialHelper shows an ad only when
 * one is loaded and the host allows it, and it starts the pending intent after a dismissal or a
 * failed show. HostActivity lets a test switch ads off between calls. tearDown clears the remote
 * config defaults and any pending interstitial load error, so no test leaves state behind for the
 * next.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import host.FakeTimeHost;
import net.brivabex.faketime.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Overrides isAdsDisabled directly, bypassing the isPremium and isWithinStartupPeriod
     * defaults, so a test can flip adsDisabled at any point.
     */
    public static class HostActivity extends Activity implements FakeTimeHost {
        boolean adsDisabled;

        @Override
        public boolean isAdsDisabled() {
            return adsDisabled;
        }
    }

    @After
    public void tearDown() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
        InterstitialAd.takeLoadError();
    }

    @Test
    public void fullAdTimeIgnoresFutureTimes() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        AdPrefs.saveFullAdTime(RuntimeEnvironment.getApplication(), now - 1000);
        AdPrefs.saveFullAdTime(RuntimeEnvironment.getApplication(), now + 60_000);
        // The second, future time is rejected, so the stored value stays at the past time saved
        // first.
        assertEquals(now - 1000, prefs.getLong("pref_ads_full", 0));
    }

    @Test
    public void bannerFollowsRemoteConfig() {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // A one-element array, so the anonymous subclass can count loads through an effectively
        // final local.
        final int[] loaded = {0};
        BannerHelper helper = new BannerHelper(activity, FirebaseRemoteConfig.getInstance()) {
            @Override
            public void onAdLoaded() {
                loaded[0]++;
            }
        };
        // Inflates, without a parent, a layout that contains an AdView with id adView.
        AdView adView = activity.getLayoutInflater().inflate(R.layout.fragment_calendar, null).findViewById(R.id.adView);

        // With this default set to "true", the banner must end up visible with exactly one load.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("N/A", "true"));
        helper.loadBanner(adView, -1);
        // Runs the work posted to the main looper, so the async config and load callbacks finish
        // before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(1, loaded[0]);

        // With the defaults cleared, the banner is hidden and no new load is counted, so the count
        // stays at 1.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
        helper.loadBanner(adView, -1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals(1, loaded[0]);
    }

    @Test
    public void interstitialShowsOnlyLoadedAllowedAd() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        InterstitialHelper helper = new InterstitialHelper(activity, "unit", null);
        final List<String> events = new ArrayList<>();
        helper.setFullScreenListener(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                events.add("dismissed");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                events.add("shown");
            }
        });
        Intent next = new Intent(activity, Activity.class);

        // Nothing is loaded yet, so showAd refuses and returns false.
        assertFalse(helper.showAd(next));
        helper.loadAd();
        ShadowLooper.idleMainLooper();
        assertTrue(helper.isAdLoaded());

        // A loaded ad stays unshown while the host disables ads.
        activity.adsDisabled = true;
        assertFalse(helper.showAd(next));
        activity.adsDisabled = false;
        assertTrue(helper.showAd(next));
        ShadowLooper.idleMainLooper();
        // The listener set through setFullScreenListener sees the show and then the dismissal.
        assertEquals("[shown, dismissed]", events.toString());
        // After the dismissal, the helper started the pending intent itself.
        assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a shown ad is spent: the caller starts the intent itself
        assertFalse(helper.showAd(next));

        // an ad that fails to show still hands on the pending intent
        helper.onAdLoaded(new InterstitialAd() {
            // Keeps the callback the helper installs, so show can report a failure through it at
            // once.
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity host) {
                callback.onAdFailedToShowFullScreenContent(new AdError("not ready"));
            }
        });
        // true means the helper took the intent even though the fake ad's show failed immediately.
        assertTrue(helper.showAd(next));
        // The pending intent is started although no ad was shown.
        assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
