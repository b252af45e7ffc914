/*
 * Runs the countdown screen that comes before a scheduled video call. The countdown timer is a
 * static field on ScheduledContactActivity and ticks on its own thread, so the tests wait on it
 * with real sleeps. tearDown cancels and clears the timer so one test's timer cannot tick into the
 * next. The progress extra sets the countdown length in seconds and is also stored as the
 * preferred time.
 */
package net.brivabex.faketime;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import app.faketime.FakeTimeUtil;
import app.model.Contact;
import net.brivabex.faketime.incoming.IncomingCallActivity;
import net.brivabex.faketime.persist.room.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduledContactActivityTest {
    /**
     * Set by start, so tests can compare it with the contact passed to the call screen.
     */
    Contact emma;

    @After
    public void tearDown() {
        // The timer is cancelled before it is cleared, so a running timer stops instead of only
        // losing its reference.
        if (ScheduledContactActivity.countdownTimer != null) ScheduledContactActivity.countdownTimer.cancel();
        ScheduledContactActivity.countdownTimer = null;
    }

    /**
     * Loads Emma from the seeded database and passes her along with the countdown length in
     * seconds.
     */
    ScheduledContactActivity start(int progress) {
        emma = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).contactDao().getById("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduledContactActivity.class);
        intent.putExtra(Contact.class.getName(), emma);
        intent.putExtra("progress", progress);
        return Robolectric.buildActivity(ScheduledContactActivity.class, intent).setup().get();
    }

    /** The countdown runs on a java.util.Timer thread: waits up to 4 s for it to cancel itself. */
    static void awaitCountdownEnd() throws InterruptedException {
        // Makes up to 200 sleeps of 20 ms, ending early once the field turns null.
        for (int i = 0; i < 200 && ScheduledContactActivity.countdownTimer != null; i++) Thread.sleep(20);
        // Runs what the timer posted to the main thread, which includes starting the call screen
        // and clearing the countdown text.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void countsDownThenStartsVideoCall() throws Exception {
        long startedAt = System.currentTimeMillis();
        ScheduledContactActivity activity = start(2);
        assertEquals(2, FakeTimeUtil.getPrefTime(activity));

        awaitCountdownEnd();
        // A two-second countdown takes about 2 s at least, and the 1900 ms bound leaves 100 ms of
        // slack for clock granularity.
        assertTrue(System.currentTimeMillis() - startedAt >= 1900);
        // With progress 2, the tick counter stops at 3, one past the countdown length.
        assertEquals(3, activity.elapsedSeconds);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("video", call.getStringExtra("FakeCallType"));
        assertEquals(emma, call.getSerializableExtra(Contact.class.getName()));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, call.getFlags());
        // The countdown text is emptied once the call starts.
        assertEquals("", ((TextView) activity.findViewById(R.id.textViewTimeCount)).getText().toString());
    }

    @Test
    public void closeCancelsTheCountdown() throws Exception {
        ScheduledContactActivity activity = start(5);
        activity.findViewById(R.id.textViewClose).performClick();
        assertTrue(activity.isFinishing());
        int ticks = activity.elapsedSeconds;
        // Sleeps for longer than a second, so a timer still counting in seconds would have ticked
        // at least once.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        assertEquals(ticks, activity.elapsedSeconds);
    }

    @Test
    public void callScreenThatCannotStartShowsFailureToast() throws Exception {
        // checkActivities makes starting an activity without a registered component fail, as it
        // would on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), IncomingCallActivity.class));
        // Progress 0 ends the countdown almost at once, so the failed start comes quickly.
        start(0);
        awaitCountdownEnd();
        // The failed start of the call screen surfaces as this toast instead of an exception.
        assertEquals("Can't start fake call, please try again.", ShadowToast.getTextOfLatestToast());
    }
}
