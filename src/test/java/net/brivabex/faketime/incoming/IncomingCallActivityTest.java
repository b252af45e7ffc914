/*
 * Robolectric tests for the incoming-call screen: call() loads a seeded contact, may override its
 * theme, and opens the activity with the call type, then the tests inspect the fragment placed in
 * the calling frame. The theme decides the fragment class and the ringtone source, read from the
 * fragment's private player through reflection. Each test checks the ringing, then drives accept,
 * decline, back, the ring timeout or a recreate and checks which screen is started with the
 * contact. MediaPlayer shadow state is reset after each test so a registered media provider does
 * not carry over.
 */
package net.brivabex.faketime.incoming;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Contact;
import incoming.call.ui.IncomingCallAcceptFragment;
import incoming.call.ui.IncomingCallFragment;
import net.brivabex.faketime.CallEndedActivity;
import net.brivabex.faketime.MainApplication;
import net.brivabex.faketime.R;
import net.brivabex.faketime.oncall.OnCallScreenActivity;
import net.brivabex.faketime.oncall.VideoOnCallScreenActivity;
import net.brivabex.faketime.persist.room.AppDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallActivityTest {
    IncomingCallActivity activity;
    ActivityController<IncomingCallActivity> controller;

    @After
    public void tearDown() {
        ShadowMediaPlayer.resetStaticState();
    }

    Contact call(String uid, String theme, String type) {
        // Every media source reports 3000 ms of length and no preparation delay, so the ringtone
        // player can prepare and start whatever it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Contact contact = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).contactDao().getById(uid);
        if (theme != null) contact.setThemeApp(theme);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomingCallActivity.class);
        intent.putExtra(Contact.class.getName(), contact);
        // "voice" or "video" chooses the screen that accept opens.
        intent.putExtra("FakeCallType", type);
        controller = Robolectric.buildActivity(IncomingCallActivity.class, intent).setup();
        activity = controller.get();
        return contact;
    }

    IncomingCallFragment fragment() {
        return (IncomingCallFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameCallingScreen);
    }

    /**
     * Reads the fragment's private player; the tests expect it to be null once ringing has
     * stopped.
     */
    MediaPlayer ringtone() throws Exception {
        Field f = IncomingCallFragment.class.getDeclaredField("ringtonePlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(fragment());
    }

    /**
     * True when some view in the window is found by the text of that string resource.
     */
    boolean shows(int text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return !views.isEmpty();
    }

    @Test
    public void whatsappVideoCallRingsThemeRingtoneAndAcceptOpensVideoCall() throws Exception {
        Contact loren = call("2", null, "video"); // seeded with the Whatsapp theme
        // The expected ringtone is whatever resource the application maps to this contact's theme.
        int ringtone = ((MainApplication) activity.getApplication()).findThemeForContact(loren).ringtone;
        assertTrue(fragment() instanceof IncomingCallAcceptFragment);
        assertTrue(shows(R.string.incoming_video_call));
        assertEquals("Loren", ((TextView) activity.findViewById(R.id.textViewCallerName)).getText().toString());
        assertEquals(loren.getNumber(), ((TextView) activity.findViewById(R.id.textViewPhoneNumber)).getText().toString());
        assertEquals(R.drawable.p_loren, shadowOf(((ImageView) activity.findViewById(R.id.imageViewProfileLarge)).getDrawable()).getCreatedFromResId());
        assertEquals(ringtone, shadowOf(ringtone()).getSourceResId());
        assertTrue(ringtone().isPlaying());

        // Back is ignored while the call is ringing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.incomingAccept).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoOnCallScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(loren, next.getSerializableExtra(Contact.class.getName()));
        // Accepting releases the ringtone player before leaving.
        assertNull(ringtone());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void androidThemeRingsDefaultRingtoneUntilTimeoutAndDeclineEndsCall() throws Exception {
        // the default ringtone only rings when the ring volume is up
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        Contact emma = call("1", "Android", "video");
        // An exact class check: the Android theme uses the base fragment and not the accept-style
        // subclass.
        assertEquals(IncomingCallFragment.class, fragment().getClass());
        // Without a theme ringtone, the player is fed the system default ringtone URI.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), shadowOf(ringtone()).getSourceUri());
        assertTrue(ringtone().isPlaying());

        // the 45 s timeout task (on a java.util.Timer) run at once
        Constructor<?> timeout = Class.forName(IncomingCallFragment.class.getName() + "$1").getDeclaredConstructor(IncomingCallFragment.class);
        // The anonymous class $1 takes its outer fragment as constructor argument; creating and
        // running it fires the timeout without waiting.
        timeout.setAccessible(true);
        ((Runnable) timeout.newInstance(fragment())).run();
        ShadowLooper.idleMainLooper();
        // The timeout only stops the ringing; the screen stays until the user acts.
        assertNull(ringtone());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.incomingDecline).performClick();
        Intent ended = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallEndedActivity.class.getName(), ended.getComponent().getClassName());
        // The ended screen receives the contact under the plain "contact" key, not the class-name
        // key used on the way in.
        assertEquals(emma, ended.getSerializableExtra("contact"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotatingStopsTheOldRinging() throws Exception {
        call("2", null, "video");
        MediaPlayer first = ringtone();
        activity = controller.recreate().get();
        // The player of the first instance must be released when it is recreated, while the new
        // instance rings with its own player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(ringtone().isPlaying());
    }

    @Test
    public void voiceCallUsesThemeVoiceLayoutAndAcceptOpensVoiceCall() {
        // Uid "1" keeps its seeded theme here; only the call type changes.
        call("1", null, "voice");
        assertTrue(shows(R.string.incoming_voice_call));
        activity.findViewById(R.id.incomingAccept).performClick();
        assertEquals(OnCallScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
