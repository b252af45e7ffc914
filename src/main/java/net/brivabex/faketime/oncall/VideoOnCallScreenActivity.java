/*
 * Forms the video in-call screen. It plays the contact's primary video in a VideoView, sized from
 * the video's metadata, and the call ends when playback completes. Base onCreate calls initViews
 * to inflate the theme's video layout, and then this class's onCreate calls playVideo. The
 * playback position is saved in onSaveInstanceState and restored by playVideo when the activity is
 * recreated. The camera-switch icon, when present, goes to the base onClick.
 */
package net.brivabex.faketime.oncall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import net.brivabex.faketime.R;

import video.VideoInfo;

public class VideoOnCallScreenActivity extends BaseOnCallActivity implements MediaPlayer.OnCompletionListener {
    private View cameraSwitchIcon;
    private int videoHeight;
    private VideoInfo videoInfo;
    private VideoView videoView;
    private int videoWidth;

    @Override
    void initViews() {
        setContentView(callStyle.oncallVideoLayout);

        videoView = findViewById(R.id.videoView);

        cameraSwitchIcon = findViewById(R.id.icon_camera_switch);
        if (cameraSwitchIcon != null) {
            cameraSwitchIcon.setOnClickListener(this);
        }
    }

    /**
     * Builds the video URI from the contact's source. An asset source uses a raw resource URI
     * under this package, and a user or drm source uses the stored file path. The rotation, width
     * and height are read through VideoInfo in both cases.
     */
    void playVideo(Bundle bundle) {
        Uri uri;
        int layoutHeight = 0;
        String rotationValue = "";
        switch (contact.getSource()) {
            case asset:
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + contact.getPrimaryVideo().getRaw());
                videoInfo = new VideoInfo(this, contact.getPrimaryVideo().getRaw());
                rotationValue = videoInfo.getRotation();
                videoWidth = videoInfo.getWidth();
                videoHeight = videoInfo.getHeight();
                break;
            case user:
            case drm:
                try {
                    uri = Uri.parse(contact.getPrimaryVideo().getFilePath());
                    videoInfo = new VideoInfo(this, uri);
                    rotationValue = videoInfo.getRotation();
                    videoWidth = videoInfo.getWidth();
                    videoHeight = videoInfo.getHeight();
                    break;
                } catch (Exception e) {
                    // If reading the user or drm video fails, an alert is shown and the method
                    // returns before playback. Closing the alert finishes the activity.
                    final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Dialog_Alert)).create();
                    dialog.setMessage("Video not found!");
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "CLOSE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            VideoOnCallScreenActivity.this.finish();
                        }
                    });
                    dialog.show();
                    return;
                }
            // For any other source the URI is null and rotationValue stays "", so no resize is
            // applied.
            default:
                uri = null;
                break;
        }
        // Unrotated videos are scaled to the screen width, keeping their aspect ratio
        if (rotationValue.equals("0") || rotationValue.equals("180")) {
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            layoutHeight = (point.x * videoHeight) / videoWidth;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(layoutParams);
        }
        videoView.setVideoURI(uri);
        videoView.setZOrderMediaOverlay(true);
        videoView.requestFocus();
        // On recreation the saved "seek" position is restored before start. On a first launch the
        // bundle is null and playback starts from 0.
        if (bundle != null) {
            videoView.seekTo(bundle.getInt("seek", 0));
        }
        videoView.start();
        videoView.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        endCall();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        playVideo(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Saves the current position so that playVideo can resume from it after recreation.
        bundle.putInt("seek", videoView.getCurrentPosition());
        super.onSaveInstanceState(bundle);
    }
}
