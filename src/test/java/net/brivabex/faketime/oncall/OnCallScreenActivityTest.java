/*
 * One Robolectric test follows a WeChat-themed voice call from opening to ending. It checks the
 * caller's name and that the photo fills both the profile image and the WeChat background, then
 * waits on real time for the call clock. Back is ignored, and the end button starts the call-ended
 * screen with the contact before finishing.
 */
package net.brivabex.faketime.oncall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Contact;
import net.brivabex.faketime.CallEndedActivity;
import net.brivabex.faketime.R;
import net.brivabex.faketime.persist.room.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OnCallScreenActivityTest {

    /**
     * The drawable resource id the image view was last given.
     */
    static int drawableOf(OnCallScreenActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void weChatVoiceCallShowsContactCountsTimeAndEnds() throws Exception {
        Contact emma = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).contactDao().getById("1");
        emma.setThemeApp("WeChat");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnCallScreenActivity.class);
        intent.putExtra(Contact.class.getName(), emma);
        ActivityController<OnCallScreenActivity> controller = Robolectric.buildActivity(OnCallScreenActivity.class, intent).setup();
        OnCallScreenActivity activity = controller.get();

        assertEquals("Emma", ((TextView) activity.findViewById(R.id.textViewCallerName)).getText().toString());
        assertEquals(R.drawable.p_emma, drawableOf(activity, R.id.imageViewProfileLarge));
        assertEquals(R.drawable.p_emma, drawableOf(activity, R.id.viewWechatBackground));

        // the call timer ticks on a java.util.Timer thread, first at once, then every second
        TextView clock = activity.findViewById(R.id.textViewTimeClock);
        // Polls for up to about 3 s (150 x 20 ms), idling the main looper so updates posted from
        // the timer thread are applied.
        for (int i = 0; i < 150 && clock.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String first = clock.getText().toString();
        // At least one second is already shown, as 0:01 to 0:09.
        assertTrue(first, first.matches("0:0[1-9]"));
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper();
        // A string comparison is enough for this format, e.g. "0:02" > "0:01" and "0:10" > "0:09".
        assertTrue(clock.getText().toString().compareTo(first) > 0);

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.imageViewEndCall).performClick();
        Intent ended = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallEndedActivity.class.getName(), ended.getComponent().getClassName());
        assertEquals(emma, ended.getSerializableExtra("contact"));
        assertTrue(activity.isFinishing());
        // Runs the rest of the lifecycle so the activity does not stay alive after the test.
        controller.pause().stop().destroy();
    }
}
