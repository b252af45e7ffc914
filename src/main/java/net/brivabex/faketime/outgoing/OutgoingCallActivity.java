/*
 * Fakes an outgoing video call. onCreate shows the contact's name and avatar, starts a looping
 * ringtone and arranges two delayed actions of 2500 ms each. A Timer stops the ringtone, and a
 * main-looper Handler opens VideoOnCallScreenActivity unless callCancelled was set. The end-call
 * button and the back key both set callCancelled and stop the ringtone. Only the button also opens
 * CallEndedActivity and finishes the screen. The ringtonePlayer field is shared by the start, stop
 * and timer paths, and each stop is posted to or runs on the main thread.
 */
package net.brivabex.faketime.outgoing;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

import net.brivabex.faketime.CallEndedActivity;
import net.brivabex.faketime.MainApplication;
import net.brivabex.faketime.R;
import net.brivabex.faketime.oncall.VideoOnCallScreenActivity;

import image.AvatarLoader;
import model.CallTheme;
import app.model.Contact;
import app.util.Logger;

public class OutgoingCallActivity extends FragmentActivity {
    boolean callCancelled;
    private Contact contact;
    MediaPlayer ringtonePlayer;
    TextView callerNameView;
    Timer stopRingTimer;

    /**
     * Takes a View so it can be used as the end-call click listener. Setting callCancelled first
     * makes the pending auto-connect do nothing.
     */
    final private void endCallByUser(View view) {
        this.callCancelled = true;
        stopRingtone();
        openCallEndedScreen();
        finish();
    }

    private void autoConnect() {
        openVideoCallScreen();
    }

    /**
     * Acts as the fallback when the bundled tone fails. It starts the system default ringtone only
     * when the ring stream volume is non-zero, and any exception is swallowed, which leaves
     * silence.
     */
    private void playDefaultRingtone() {
        try {
            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            this.ringtonePlayer = new MediaPlayer();
            this.ringtonePlayer.setDataSource(this, defaultUri);
            if (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING) != 0) {
                this.ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
                this.ringtonePlayer.setLooping(true);
                this.ringtonePlayer.prepare();
                this.ringtonePlayer.start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * MediaPlayer.create returns null when it fails, so setLooping then throws. The catch logs the
     * error and switches to the default ringtone. The callStyle argument is not read.
     */
    protected void playRingtone(CallTheme callStyle) {

        try {
            this.ringtonePlayer = MediaPlayer.create(this, R.raw.calling);
            this.ringtonePlayer.setLooping(true);
            this.ringtonePlayer.start();
        } catch (Exception e) {
            Logger.errorWithThrowable("FAKETIME", e.getMessage(), e);
            playDefaultRingtone();
        }
    }

    /**
     * The stop is posted through callerNameView so that stopRingtone runs on the main thread, the
     * same thread as the button and back-key paths.
     */
    protected void scheduleStopRinging() {

        this.stopRingTimer = new Timer();
        this.stopRingTimer.schedule(new TimerTask() {
            private void stopRinging() {
                stopRingtone();
            }

            @Override
            public void run() {
                callerNameView.post(() -> stopRinging());
                // The one task has run, so the timer's thread ends here.
                stopRingTimer.cancel();
            }
        }, 2500);
    }

    /**
     * Launches CallEndedActivity in a new, cleared task with the contact under "contact". This
     * method does not finish the activity; the caller does that.
     */
    void openCallEndedScreen() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("contact", this.contact);

        Intent intent = new Intent(this, CallEndedActivity.class);
        // New task, clearing the existing one
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    void trackScreenView() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getString(R.string.analytic_screen_call_outgoing));
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        Bundle contentBundle = new Bundle();
        contentBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.contact.getThemeApp());

        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, contentBundle);
    }

    /**
     * Does nothing after a cancel. Otherwise it passes the contact under the class-name key that
     * BaseOnCallActivity reads, plays the slide-up transition and finishes this screen.
     */
    void openVideoCallScreen() {
        if (!this.callCancelled) {
            Intent intent = new Intent(this, VideoOnCallScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(Contact.class.getName(), this.contact);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            finish();
        }
    }

    /**
     * The player is released whenever it exists and the field is then nulled, so a second call,
     * for example from the timer after the user has ended the call, does nothing.
     */
    void stopRingtone() {
        if (this.ringtonePlayer != null) {
            if (this.ringtonePlayer.isPlaying()) {
                this.ringtonePlayer.stop();
            }
            this.ringtonePlayer.release();
        }
        this.ringtonePlayer = null;
    }

    // Back cancels the call without leaving the screen
    @Override
    public void onBackPressed() {
        this.callCancelled = true;
        stopRingtone();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_outgoingcall_video);

        this.contact = (Contact) getIntent().getExtras().getSerializable(Contact.class.getName());

        this.callerNameView = findViewById(R.id.textViewCallerName);
        this.callerNameView.setText(this.contact.getName());
        AvatarLoader.load(this, findViewById(R.id.imageViewProfile), this.contact);

        findViewById(R.id.imageViewEndCall).setOnClickListener(this::endCallByUser);

        trackScreenView();

        // Show over the lock screen and turn the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        MainApplication mainApplication = (MainApplication) getApplication();
        playRingtone(mainApplication.findThemeForContact(this.contact));
        scheduleStopRinging();

        // The call is answered automatically after the ringing stops
        // Runs on the main looper after 2500 ms. openVideoCallScreen checks callCancelled first.
        new Handler(Looper.getMainLooper()).postDelayed(this::autoConnect, 2500);
    }
}
