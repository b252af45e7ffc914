/*
 * Robolectric tests for the video call screen: a bundled-asset contact, a user contact whose file
 * has registered metadata, and a user file whose metadata read throws. start() opens the activity
 * with the contact and returns its VideoView, whose shadow reports the source, playback state and
 * completion listener. The user-video test also waits for the camera preview fragment to place its
 * preview and checks which camera id was opened before and after the switch. After each test the
 * activity is destroyed and the registries of metadata and data sources are cleared.
 */
package net.brivabex.faketime.oncall;

import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.VideoView;

import app.faketime.SourceType;
import app.model.Contact;
import app.model.Video;
import net.brivabex.faketime.CallEndedActivity;
import net.brivabex.faketime.R;
import net.brivabex.faketime.persist.room.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoOnCallScreenActivityTest {
    /**
     * A path with no file behind it; only registered metadata or a registered exception decides
     * what the screen gets.
     */
    static final String USER_VIDEO = "/sdcard/Movies/user.mp4";
    ActivityController<VideoOnCallScreenActivity> controller;
    VideoOnCallScreenActivity activity;

    @After
    public void tearDown() {
        // The activity is torn down before the shadow registries are cleared.
        controller.pause().stop().destroy();
        ShadowMediaMetadataRetriever.reset();
        // Cleared along with the retriever, since exceptions are registered against a DataSource
        // built from the path.
        DataSource.reset();
    }

    VideoView start(Contact contact) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoOnCallScreenActivity.class);
        intent.putExtra(Contact.class.getName(), contact);
        controller = Robolectric.buildActivity(VideoOnCallScreenActivity.class, intent).setup();
        activity = controller.get();
        return activity.findViewById(R.id.videoView);
    }

    static Contact userContact() {
        Contact contact = new Contact();
        contact.setUid("u1");
        contact.setSource(SourceType.user);
        Video video = new Video();
        video.setFilePath(USER_VIDEO);
        contact.addVideo(video);
        return contact;
    }

    /** A 1920x1080 video with that rotation. */
    static void metadata(String source, String rotation) {
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_VIDEO_ROTATION, rotation);
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_VIDEO_HEIGHT, "1080");
    }

    /** Waits for the camera preview fragment's background open task to place its preview. */
    void awaitPreview() throws InterruptedException {
        ViewGroup container = activity.findViewById(R.id.camera_preview_lib);
        // Polls for up to about 2 s (100 x 20 ms) while idling the main looper, then expects
        // exactly one preview view.
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void assetVideoPlaysRawAsShippedAndCallEndsAtVideoEnd() {
        // no metadata registered: the bundled video gives no size, and the view keeps its layout size
        VideoView videoView = start(AppDatabase.getInstance(RuntimeEnvironment.getApplication()).contactDao().getById("1"));
        // Assets play from an android.resource URI built from the package name and the raw id.
        assertEquals("android.resource://net.brivabex.faketime/" + R.raw.fm_emmav3r2, shadowOf(videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        // With no size known the view keeps MATCH_PARENT for its height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().height);

        // Ending the clip ends the call, just as the end button does.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(CallEndedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userVideoPlaysFileSizedByVideoInfoAndCameraSwitchReopensTheOtherCamera() throws Exception {
        metadata(USER_VIDEO, "0");
        VideoView videoView = start(userContact());
        // A user video is played by its plain file path.
        assertEquals(USER_VIDEO, shadowOf(videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        // unrotated: scaled to the screen width
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        // With rotation 0 the height is the screen width times 1080/1920, e.g. a 1080 px wide
        // screen gives 1080 * 1080 / 1920 = 607 in integer division.
        assertEquals(screen.x * 1080 / 1920, videoView.getLayoutParams().height);

        awaitPreview();
        // The preview opens camera id 1 first; the switch reopens camera 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.icon_camera_switch).performClick();
        awaitPreview();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        activity.findViewById(R.id.imageViewEndCall).performClick();
        assertEquals(CallEndedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadableUserVideoShowsVideoNotFoundAndCloseFinishes() {
        // The read of this source throws, as it does for a file that can't be opened.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(USER_VIDEO), new IllegalArgumentException("no file"));
        VideoView videoView = start(userContact());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Video not found!", shadowOf(dialog).getMessage().toString());
        // Playback must not have started for an unreadable file.
        assertNotEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        // The neutral button is the close action; it finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
