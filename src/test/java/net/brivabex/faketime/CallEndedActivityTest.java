/*
 * Robolectric tests of CallEndedActivity for the seeded contact Emma, passed under the key
 * "contact". While the ad's answer is still queued, the close button stays invisible and back
 * presses are ignored. Once the ad has loaded, closing shows it and then opens MainActivity. If
 * the ad fails, closing just finishes the activity, and the call-forwarding view opens a chooser
 * whose share text ends with the share_applink string and the contact's name.
 */
package net.brivabex.faketime;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.model.Contact;
import net.brivabex.faketime.persist.room.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CallEndedActivityTest {

    @After
    public void tearDown() {
        InterstitialAd.takeLoadError();
    }

    /**
     * Returns an unstarted controller so each test chooses how far the lifecycle goes.
     */
    static ActivityController<CallEndedActivity> build() {
        Contact emma = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).contactDao().getById("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallEndedActivity.class);
        intent.putExtra("contact", emma);
        return Robolectric.buildActivity(CallEndedActivity.class, intent);
    }

    @Test
    public void closeWaitsForTheAdThenShowsItBeforeMainScreen() {
        // create() leaves the ad's answer queued on the main looper
        ActivityController<CallEndedActivity> controller = build().create();
        CallEndedActivity activity = controller.get();
        assertEquals("Emma", ((TextView) activity.findViewById(R.id.textViewName)).getText().toString());
        assertEquals(R.drawable.p_emma, shadowOf(((ImageView) activity.findViewById(R.id.imageViewProfileLarge)).getDrawable()).getCreatedFromResId());
        View close = activity.findViewById(R.id.imageViewClose);
        // The ad's answer has not been delivered yet, so close is hidden and a back press does not
        // finish the activity.
        assertEquals(View.INVISIBLE, close.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Finishes the lifecycle and then runs the looper so the loaded ad arrives and close
        // becomes visible.
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Idling after the click runs the queued steps that show the ad and then start
        // MainActivity.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeAfterFailedAdFinishesAndForwardingSharesTheAppLink() {
        InterstitialAd.failNextLoad("no fill");
        CallEndedActivity activity = build().setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.layoutCallForwarding).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share Intent is wrapped inside the chooser under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.share_applink) + "Emma"));

        activity.findViewById(R.id.imageViewClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // After a failed ad, closing finishes the activity without starting MainActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
