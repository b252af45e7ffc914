/*
 * Shows an end-of-call screen for a contact and, for non-premium users, gates leaving it on an
 * interstitial ad. The flags adResolved, adLoaded and adShown record the load outcome and whether
 * the ad was shown. Back is ignored until the load resolves; after that, leaving shows the ad if
 * one loaded, and the full-screen callbacks finish the activity when it closes. The close button
 * stays hidden until then, and the call-forwarding area shares an app link for the contact.
 */
package net.brivabex.faketime;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ads.InterstitialHelper;

import app.model.Contact;
import app.util.Logger;

import image.ContactImageLoader;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import host.FakeTimeHost;

public class CallEndedActivity extends AppCompatActivity implements FakeTimeHost {
    private InterstitialHelper adManager;
    Contact contact;
    /**
     * True only when showAdForMain managed to show an ad; the full-screen callbacks then do the
     * finishing.
     */
    boolean adShown;
    boolean adLoaded;
    /**
     * Set by either load callback; until then a non-premium user cannot leave by Back or the close
     * button.
     */
    boolean adResolved;

    String logTag = "FAKETIME:ADCLOSE";

    /**
     * One listener serves both the close button and the call-forwarding area, choosing the action
     * by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id){
                case R.id.imageViewClose:
                    onCloseClicked(v);
                    break;
                case R.id.layoutCallForwarding:
                    onCallForwardingClicked(v);
                    break;
            }
        }
    };

    View closeButton;

    private void onCloseClicked(View view) {
        // Goes through onBackPressed so the close button obeys the same ad gating as the Back key.
        onBackPressed();
    }

    private void onCallForwardingClicked(View view) {
        MainApplication app = (MainApplication) getApplication();
        app.shareAppLink(contact);
    }

    @Override
    public void onBackPressed() {
        if (!isPremium()) {
            if (!adResolved) {
                Logger.debug(logTag, "not skipable, waiting ad load...");
                return;
            } else {
                Logger.debug(logTag, "ad closing...");
                showAdForMain();
                // With an ad on screen the activity stays open; dismissal or a show failure
                // finishes it.
                if (adShown) return;
                Logger.debug(logTag, "ad not show, finishing");
            }
        } else {
            Logger.debug(logTag, "user premium, finishing");
        }
        super.onBackPressed();
        finish();
    }

    void showAdForMain(){
        Intent nextIntent = new Intent(this, MainActivity.class);
        // Because of short-circuiting, showAd is not called when no ad has loaded, and adShown
        // becomes false.
        adShown = adLoaded && adManager.showAd(nextIntent);
    }

    void initAd(){
        Logger.debug("FAKETIME", "init ad");
        adManager = new InterstitialHelper(this, getString(R.string.ads_unit_ID), null);
        adManager.setTestDevices(getResources().getStringArray(R.array.ads_test_devices));
        adManager.setFullScreenListener(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                finish();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                finish();
            }
        });

        adManager.setAdListener(new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.debug(logTag, "ad failed to load");
                adResolved = true;
                adLoaded = false;
                // A failed load still reveals the close button, tinted red, so the user is not
                // stuck on the screen.
                closeButton.setVisibility(View.VISIBLE);
                ((ImageView)closeButton).setColorFilter(Color.RED);
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Logger.debug(logTag, "ad loaded");
                adResolved = true;
                adLoaded = true;
                closeButton.setVisibility(View.VISIBLE);
            }
        });
        adManager.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_ended);

        Bundle extras = getIntent().getExtras();
        // The contact is read under the key "contact", unlike AdLoadingActivity, which uses the
        // class-name key; a missing extra makes the next calls throw.
        contact = (Contact) extras.getSerializable("contact");

        ImageView profile = findViewById(R.id.imageViewProfile);
        ImageView profileLarge = findViewById(R.id.imageViewProfileLarge);
        TextView textViewName = findViewById(R.id.textViewName);
        textViewName.setText(contact.getName());

        closeButton = findViewById(R.id.imageViewClose);
        // Premium users see the close button at once; others get INVISIBLE, which keeps its space
        // in the layout until an ad callback shows it.
        closeButton.setVisibility(isPremium()? View.VISIBLE: View.INVISIBLE);
        closeButton.setOnClickListener(listener);

        ContactImageLoader.loadProfileImages(this, profile, profileLarge, contact);

        View viewCallForwarding = findViewById(R.id.layoutCallForwarding);
        viewCallForwarding.setOnClickListener(listener);

        viewCallForwarding.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));

        // Premium users never create adManager, and onBackPressed only reaches showAdForMain on
        // the non-premium path.
        if (!isPremium()) initAd();
    }

    @Override
    public boolean isPremium() {
        return ((FakeTimeHost)getApplication()).isPremium();
    }
}
