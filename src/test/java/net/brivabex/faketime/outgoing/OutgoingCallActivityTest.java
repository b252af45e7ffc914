/*
 * Robolectric tests for the outgoing-call screen, which plays a calling sound and, after a delay,
 * hands the call to the video call screen. The main looper clock is moved on by hand to find the
 * connect time between 2400 and 2500 ms and to show that the end button and back both cancel it.
 * Each started activity is kept so that its stopRingTimer can be cancelled after the test, before
 * the MediaPlayer shadow is reset.
 */
package net.brivabex.faketime.outgoing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.model.Contact;
import net.brivabex.faketime.CallEndedActivity;
import net.brivabex.faketime.R;
import net.brivabex.faketime.oncall.VideoOnCallScreenActivity;
import net.brivabex.faketime.persist.room.AppDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OutgoingCallActivityTest {
    Contact emma;
    /**
     * Every activity a test starts, so tearDown can reach the timers of all of them.
     */
    List<OutgoingCallActivity> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (OutgoingCallActivity activity : started) activity.stopRingTimer.cancel();
        ShadowMediaPlayer.resetStaticState();
    }

    OutgoingCallActivity start() {
        emma = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).contactDao().getById("1");
        // Every source reports 3000 ms and no preparation delay, so the calling sound can start
        // playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutgoingCallActivity.class);
        intent.putExtra(Contact.class.getName(), emma);
        started.add(Robolectric.buildActivity(OutgoingCallActivity.class, intent).setup().get());
        return started.get(started.size() - 1);
    }

    static void advance(int millis) {
        // Runs main-looper tasks due within that much fake time; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsCallingSoundThenConnectsToVideoCall() {
        OutgoingCallActivity activity = start();
        assertEquals(R.raw.calling, shadowOf(activity.ringtonePlayer).getSourceResId());
        assertTrue(activity.ringtonePlayer.isPlaying());

        advance(2400);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 2500 ms in total: the connect is due after 2400 ms and no later than 2500 ms.
        advance(100);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoOnCallScreenActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(emma, call.getSerializableExtra(Contact.class.getName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endButtonAndBackCancelTheConnect() {
        OutgoingCallActivity ended = start();
        ended.findViewById(R.id.imageViewEndCall).performClick();
        assertNull(ended.ringtonePlayer);
        Intent next = shadowOf(ended).getNextStartedActivity();
        assertEquals(CallEndedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(emma, next.getSerializableExtra("contact"));
        assertTrue(ended.isFinishing());

        OutgoingCallActivity backed = start();
        // Back only stops the sound; unlike the end button it does not leave the screen.
        backed.onBackPressed();
        assertNull(backed.ringtonePlayer);
        assertFalse(backed.isFinishing());

        // Goes past the 2500 ms connect time; neither activity may connect, since the end intent
        // was already taken from the queue above.
        advance(3000);
        assertNull(shadowOf(ended).getNextStartedActivity());
        assertFalse(backed.isFinishing());
    }
}
