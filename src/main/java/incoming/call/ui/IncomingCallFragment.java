/*
 * Turns an arguments bundle into a ringing call screen. onCreateView reads the contact, theme,
 * call type and layout, inflates with a fallback layout, routes both buttons to this fragment,
 * then starts the ringtone, the timeout and ad loading; onResume fills in the name, number and
 * pictures. The ringtone player and the timeout timer are shared by the timer task, the buttons
 * and onDestroy. Accepting opens a voice or video on-call screen, declining opens the call-ended
 * screen in a fresh task, and both finish the hosting activity.
 */
package incoming.call.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

import app.util.Logger;

import net.brivabex.faketime.CallEndedActivity;
import net.brivabex.faketime.R;
import net.brivabex.faketime.oncall.OnCallScreenActivity;
import net.brivabex.faketime.oncall.VideoOnCallScreenActivity;

import ads.InterstitialHelper;
import image.AvatarLoader;
import image.ContactImageLoader;
import app.model.Contact;
import model.CallTheme;
import app.faketime.FakeTimeUtil.MediaType;

/**
 * Shows a ringing incoming call screen. Contact, theme and call type come from the arguments
 * bundle, and the ringtone stops on its own after 45 seconds if neither button is pressed.
 */
public class IncomingCallFragment extends Fragment implements View.OnClickListener {
    protected ImageView profileImage;
    protected ImageView largeProfileImage;
    protected TextView callerNameView;
    protected TextView phoneNumberView;

    protected Contact contact;
    protected CallTheme callTheme;

    protected MediaType callType;
    protected Timer timeoutTimer;

    protected View wechatBackground;

    /**
     * Released and set to null by stopRingtone; set by playRingtone or playDefaultRingtone.
     */
    protected MediaPlayer ringtonePlayer;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments must be present; contact and theme are stored under their fully qualified
        // class names, the same keys used later when an on-call screen is started.
        contact = (Contact) bundle.getSerializable(Contact.class.getName());
        callTheme = (CallTheme) bundle.getSerializable(CallTheme.class.getName());

        String callTypeName = bundle.getString("FakeCallType", MediaType.voice.toString());
        // Any other value leaves the call type unset
        switch (callTypeName) {
            case "voice":
                callType = MediaType.voice;
                break;
            case "video":
                callType = MediaType.video;
                break;
        }

        // Layout resource id chosen by the caller;
        // fragment_incomingcall_screen_circirprofile_white is used when none is given, and it is
        // also the fallback below.
        int layoutId = bundle.getInt("layout", R.layout.fragment_incomingcall_screen_circirprofile_white);

        View fragmentView=null;
        try {
            fragmentView = layoutInflater
                    .inflate(layoutId, container,
                            false);
        }
        catch (Exception e) {
            Logger.errorWithThrowable("FAKETIME", e.getMessage(), e);
        }
        // Fall back to the default layout when the requested one is unusable
        if (fragmentView==null || fragmentView.findViewById(R.id.incomingDecline) == null) {
            // Reached when inflating threw or the layout has no decline button; the lookups that
            // follow assume this layout also has the accept button and the caller name and phone
            // number views.
            fragmentView = layoutInflater
                    .inflate(R.layout.fragment_incomingcall_screen_circirprofile_white, container,
                            false);
        }
        // May be null in layouts without it; onResume casts it to ImageView only for contacts
        // whose theme app is WeChat.
        wechatBackground = fragmentView.findViewById(R.id.viewWechatBackground);
        profileImage = fragmentView.findViewById(R.id.imageViewProfile);
        ImageView view = fragmentView.findViewById(R.id.imageViewProfileLarge);
        if (view != null) {
            largeProfileImage = view;
        }
        callerNameView = fragmentView.findViewById(R.id.textViewCallerName);
        phoneNumberView = fragmentView.findViewById(R.id.textViewPhoneNumber);

        fragmentView.findViewById(R.id.incomingDecline).setOnClickListener(this);
        fragmentView.findViewById(R.id.incomingAccept).setOnClickListener(this);

        playRingtone(callTheme);
        scheduleTimeout();

        initAds();

        return fragmentView;
    }

    private InterstitialHelper adManager;

    void initAds() {
        adManager = new InterstitialHelper(getActivity(), getString(R.string.ads_unit_ID), null);
        adManager.setTestDevices(getResources().getStringArray(R.array.ads_test_devices));
        adManager.loadAd();
    }


    @Override
    public void onResume() {
        super.onResume();

        callerNameView.setText(contact.getName());

        phoneNumberView.setText(contact.getNumber());

        AvatarLoader.load(getActivity(), profileImage, contact);
        // The WeChat theme also draws the profile picture into the background view, so WeChat
        // layouts need that view to be an ImageView.
        if (getString(R.string.app_theme_wechat).equals(contact.getThemeApp())) {
            ContactImageLoader.loadProfileImages(getActivity(), profileImage, (ImageView) wechatBackground, contact);
        }
        if (largeProfileImage != null) {
            ContactImageLoader.loadProfileImages(getActivity(), profileImage, largeProfileImage, contact);
        }
    }

    /**
     * Loops the system default ringtone on the ring stream; any exception is swallowed, which
     * leaves the screen silent.
     */
    private void playDefaultRingtone() {
        try {
            //set up MediaPlayer
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // The player exists before the volume check, so at zero ring volume it stays
            // unprepared and unstarted, and stopRingtone later just releases it.
            ringtonePlayer = new MediaPlayer();
            ringtonePlayer.setDataSource(getActivity(), sound);
            // Only ring when the ring volume is not muted
            if (((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING) != 0) {
                ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
                ringtonePlayer.setLooping(true);
                ringtonePlayer.prepare();
                ringtonePlayer.start();
            }
        } catch (Exception e) {
        }
    }

    protected void playRingtone(CallTheme config) {
        try {
            // With no theme or the Android theme, the system default ringtone is used. Every
            // other theme plays config.ringtone.
            if (config == null || config.themeName.equals(getString(R.string.app_theme_android))) {
                playDefaultRingtone();
            } else {
                // MediaPlayer.create returns null when the resource cannot be prepared; the next
                // line then throws, and the catch block plays the default ringtone instead.
                ringtonePlayer = MediaPlayer.create(getActivity(), config.ringtone);
                ringtonePlayer.setLooping(true);
                ringtonePlayer.start();
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("FAKETIME", e.getMessage(), e);
            playDefaultRingtone();
        }
    }

    protected void scheduleTimeout() {
        timeoutTimer = new Timer();
        // Stop ringing when the call is not answered in time
        timeoutTimer.schedule(new TimerTask() {
                                  @Override
                                  public void run() {
                                      // The TimerTask runs on the timer's own thread, so the stop
                                      // is posted through profileImage to run on the UI thread,
                                      // where the other MediaPlayer calls happen.
                                      profileImage.post(new Runnable() {
                                          @Override
                                          public void run() {
                                              stopRingtone();
                                          }
                                      });
                                      if (getActivity() != null)
                                      profileImage.post(new Runnable() {
                                          @Override
                                          public void run() {
                                          }
                                      });
                                  }
                              },
                // Set how long before to start calling the TimerTask (in milliseconds)
                45000);
    }

    @Override
    public void onDestroy() {
        // The screen is gone (closed or recreated): the timeout and the ringing end with it.
        timeoutTimer.cancel();
        stopRingtone();
        super.onDestroy();
    }

    /**
     * The contact is passed under the plain key contact, not a class-name key. The flags clear the
     * existing task before starting the new screen, so Back cannot return here.
     */
    void declineCall() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("contact", contact);

        Intent callEndedIntent = new Intent(getActivity(), CallEndedActivity.class);
        callEndedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        callEndedIntent.putExtras(bundle);
        startActivity(callEndedIntent);
    }

    /**
     * Stops only if playing, then releases and nulls the player, so a second call, such as from
     * onClick followed by onDestroy, finds null and does nothing.
     */
    void stopRingtone() {
        if (ringtonePlayer!=null) {
            if (ringtonePlayer.isPlaying()) ringtonePlayer.stop();
            ringtonePlayer.release();
        }
        ringtonePlayer = null;
    }

    @Override
    public void onClick(View view) {
        // Any other view id returns early and skips the finish at the end.
        switch (view.getId()) {
            case R.id.incomingAccept:
                // A failure while cancelling or stopping is only logged, so the next screen still
                // opens.
                try {
                    timeoutTimer.cancel();
                    stopRingtone();
                } catch (Exception e) {
                    Logger.errorWithThrowable("FAKETIME", e.getMessage(), e);
                }
                // Voice opens OnCallScreenActivity and any other call type opens
                // VideoOnCallScreenActivity; contact and theme go under the same keys the
                // arguments used.
                Intent goToAccept = new Intent(getActivity(), callType.equals(MediaType.voice)? OnCallScreenActivity.class: VideoOnCallScreenActivity.class);
                goToAccept.putExtra(Contact.class.getName(), contact);
                goToAccept.putExtra(CallTheme.class.getName(), callTheme);
                startActivity(goToAccept);
                break;
            case R.id.incomingDecline:
                try {
                    timeoutTimer.cancel();
                    stopRingtone();
                } catch (Exception e) {
                    Logger.errorWithThrowable("FAKETIME", e.getMessage(), e);
                }
                declineCall();
                break;
            default:
                return;
        }
        // Both buttons call getActivity().finish() once their next screen has been started.
        getActivity().finish();
    }
}
