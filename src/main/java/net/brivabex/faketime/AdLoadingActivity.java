/*
 * Shows a splash for the contact passed in the intent, then moves on to the settings screen.
 * Premium users reach settings after a one-second timer. Other users load an interstitial, and
 * only once it has loaded does routeByContactType choose by contact source whether to show the ad,
 * open settings, open the contact editor or show a toast. A failed load, a dismissed ad and an ad
 * that fails to show each lead to openSettings. The contact must be in the extras under the
 * Contact class name before the timer or the ad load starts.
 */
package net.brivabex.faketime;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ads.InterstitialHelper;

import app.model.Contact;
import app.util.Logger;

import image.AvatarLoader;
import image.ContactImageLoader;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import host.FakeTimeHost;

import net.brivabex.faketime.contact.ContactCRUDActivity;
import net.brivabex.faketime.setting.FakeTimeSettingActivity;

public class AdLoadingActivity extends AppCompatActivity implements FakeTimeHost {
    private InterstitialHelper adManager;
    /**
     * Read in onCreate and passed on unchanged to settings under the key "contact" and to the
     * editor under the class-name key.
     */
    Contact contact = null;
    /**
     * Set true only in onAdLoaded, which then calls routeByContactType, so the check below sees
     * the load result.
     */
    boolean adLoaded;
    /**
     * Runs on the main looper so the timeout touches the activity on the UI thread; onDestroy
     * clears its queue.
     */
    private final Handler splashHandler = new Handler(Looper.getMainLooper());

    private void onSplashTimeout(){
        openSettings();
    }

    /**
     * Runs after an ad loads. If the ad is not shown, settings open immediately; if it is shown,
     * the full-screen listener opens settings when it is dismissed or fails to show. An unmatched
     * source only finishes.
     */
    void routeByContactType(){
        switch (contact.getSource()){
            case user:
                if (AvatarLoader.hasMedia(contact)) {
                    // All three checks must pass, and because of short-circuiting showAd is called
                    // only when an ad has loaded and the application allows interstitials; any
                    // false result opens settings at once.
                    if (!(adLoaded && ((MainApplication) getApplication()).shouldShowInterstitialAds() && adManager.showAd(null))) {
                        openSettings();
                    }

                } else {
                    // let the user pick media for the contact
                    Intent intent = new Intent(this, ContactCRUDActivity.class);
                    intent.putExtra(Contact.class.getName(), contact);
                    startActivityForResult(intent, 0);
                }

                break;
            // drm and asset share one branch; without media they only show a toast instead of
            // opening the editor.
            case drm:
            case asset:
                if (AvatarLoader.hasMedia(contact)) {
                    if (!(adLoaded && ((MainApplication) getApplication()).shouldShowInterstitialAds() && adManager.showAd(null))) {
                        openSettings();
                    }

                } else {
                    Toast.makeText(this, "Video not found!", Toast.LENGTH_LONG).show();
                }

                break;
        }

        finish();
    }

    void loadAd(){
        adManager = new InterstitialHelper(this, getString(R.string.ads_unit_ID), null);
        adManager.setTestDevices(getResources().getStringArray(R.array.ads_test_devices));
        // Set before loadAd so that a shown ad routes to settings when it closes or fails to show.
        adManager.setFullScreenListener(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                openSettings();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                openSettings();
            }
        });

        // Routing happens only inside these callbacks, so a non-premium user stays on the splash
        // until the load succeeds or fails.
        adManager.setAdListener(new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                adLoaded = true;
                routeByContactType();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adLoaded = false;
                openSettings();
            }
        });

        adManager.loadAd();
    }

    void openSettings(){
        Intent settings = new Intent(this, FakeTimeSettingActivity.class);
        // SINGLE_TOP reuses a settings activity already on top of the stack instead of stacking a
        // second one.
        settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        settings.putExtra("contact", contact);
        Logger.debug("FAKETIME", "start setting for contact "+contact);
        startActivity(settings);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_loading);

        Bundle extras = getIntent().getExtras();
        // getExtras must not be null here, and the contact must be stored under this class-name
        // key.
        contact = (Contact) extras.getSerializable(Contact.class.getName());

        ContactImageLoader.loadProfileImages(this, findViewById(R.id.imageViewProfile), findViewById(R.id.imageViewProfileLarge), contact);
        Logger.debug("FAKETIME", "loaded contact "+contact.toString());

        // The premium path never creates adManager, so routeByContactType, which uses it, is
        // reached only through the ad callbacks.
        if (((MainApplication)getApplication()).isPremium()){
            splashHandler.postDelayed(this::onSplashTimeout, 1000);
        } else {
            loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        // A splash left early (Back) must not open settings afterwards.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean isPremium() {
        // Delegates to the application, which must implement FakeTimeHost.
        return ((FakeTimeHost)getApplication()).isPremium();
    }

}
