/*
 * Robolectric tests of AdLoadingActivity, which receives a Contact as a serializable extra and
 * decides where to send it. The ad outcome is steered through InterstitialAd.failNextLoad, and
 * tearDown calls takeLoadError after each test. Each test starts the activity with open(), idles
 * the main looper so the queued ad work runs, then checks the next started Intent, the latest
 * toast, whether "pref_ads_full" was written and whether the activity is finishing.
 */
package net.brivabex.faketime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.faketime.SourceType;
import app.model.Contact;

import net.brivabex.faketime.contact.ContactCRUDActivity;
import net.brivabex.faketime.persist.room.AppDatabase;
import net.brivabex.faketime.setting.FakeTimeSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingActivityTest {

    @After
    public void tearDown() {
        // Runs after each test so a load failure set up with failNextLoad is not left for the next
        // test.
        InterstitialAd.takeLoadError();
    }

    AdLoadingActivity open(Contact contact) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdLoadingActivity.class)
            .putExtra(Contact.class.getName(), contact);
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(AdLoadingActivity.class, intent).setup().get();
    }

    Intent next(AdLoadingActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsImagesAndAdThenOpensSettings() {
        // Seeded contact "1" is Emma.
        Contact emma = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).contactDao().getById("1");
        AdLoadingActivity activity = open(emma);
        ImageView profile = activity.findViewById(R.id.imageViewProfile);
        assertEquals(R.drawable.p_emma, shadowOf(profile.getDrawable()).getCreatedFromResId());
        // Before the looper runs, only the profile image is set; running it delivers the loaded
        // ad, writes "pref_ads_full" and starts the settings screen.
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().contains("pref_ads_full"));
        Intent settings = next(activity);
        assertEquals(FakeTimeSettingActivity.class.getName(), settings.getComponent().getClassName());
        // Settings receives the contact under the key "contact", not under the class name that the
        // editor uses.
        assertEquals("Emma", ((Contact) settings.getSerializableExtra("contact")).getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void routesWithoutVideoAndOnFailedAd() {
        // A user contact with no video is sent to ContactCRUDActivity.
        Contact user = new Contact();
        user.setUid("u1");
        user.setSource(SourceType.user);
        AdLoadingActivity activity = open(user);
        ShadowLooper.idleMainLooper();
        Intent editor = next(activity);
        assertEquals(ContactCRUDActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("u1", ((Contact) editor.getSerializableExtra(Contact.class.getName())).getUid());

        // An asset contact with no video only gets the "Video not found!" toast: nothing is
        // started and the activity finishes.
        Contact asset = new Contact();
        asset.setUid("a1");
        asset.setSource(SourceType.asset);
        activity = open(asset);
        ShadowLooper.idleMainLooper();
        assertEquals("Video not found!", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
        assertTrue(activity.isFinishing());

        // When the ad fails to load, the same asset contact goes to the settings screen and
        // "pref_ads_full" is not written.
        InterstitialAd.failNextLoad("no fill");
        activity = open(asset);
        ShadowLooper.idleMainLooper();
        assertEquals(FakeTimeSettingActivity.class.getName(), next(activity).getComponent().getClassName());
        assertFalse(prefs().contains("pref_ads_full"));
    }
}
