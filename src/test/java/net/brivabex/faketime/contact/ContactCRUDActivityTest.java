/*
 * Robolectric tests drive the contact editor through its create, edit, back and delete paths and
 * check both its screen and what reaches the Room database. Picker requests are answered in place
 * with shaped results: images of a given size, and videos whose stream registers a first frame for
 * the editor's copy during the copy. Background tasks run inline and the main looper is idled
 * after each click, pick or dialog press, so each assertion sees settled state. Contacts are
 * either built in memory as user contacts or loaded from the seeded database.
 */
package net.brivabex.faketime.contact;

import static app.media.MediaTaskTest.pickImage;
import static app.media.MediaTaskTest.pickVideo;
import static app.media.MediaTaskTest.widthOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import app.faketime.FakeTimeUtil;
import app.faketime.SourceType;
import app.model.Contact;
import app.model.Video;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import net.brivabex.faketime.MainActivity;
import net.brivabex.faketime.R;
import net.brivabex.faketime.persist.room.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ContactCRUDActivityTest {
    Application app;
    ActivityController<ContactCRUDActivity> controller;

    @Before
    public void setUp() {
        // Static fields outlive a single test in the same class loader, so the cached path is
        // cleared before every test.
        ReflectionHelpers.setStaticField(FakeTimeUtil.class, "cachePath", null);
        app = RuntimeEnvironment.getApplication();
        // AsyncTask work runs synchronously on the calling thread, so a pick's copy and resize
        // have finished by the time the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Keeps the controller so a test can later recreate the same activity.
     */
    ContactCRUDActivity open(Intent intent) {
        controller = Robolectric.buildActivity(ContactCRUDActivity.class, intent).setup();
        return controller.get();
    }

    ContactCRUDActivity open(Contact contact) {
        return open(new Intent(app, ContactCRUDActivity.class).putExtra(Contact.class.getName(), contact));
    }

    /** Opens the editor in create mode as the main screen's add item does. */
    ContactCRUDActivity create() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_add);
        // Opens the editor with the intent the main screen itself started for a result, so the
        // editor sees the same extras the app passes for a new contact.
        return open(shadowOf(main).getNextStartedActivityForResult().intent);
    }

    /**
     * A user-sourced contact that already has one video, so the editor shows the delete icon and
     * hides the add-video view.
     */
    static Contact userWithVideo() {
        Contact contact = new Contact();
        contact.setUid("u1");
        contact.setName("Zoe");
        contact.setSource(SourceType.user);
        Video video = new Video();
        video.setUid("v1");
        video.setFilePath("/v1.mp4");
        contact.addVideo(video);
        return contact;
    }

    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the media the last picker asked for. */
    void pick(ContactCRUDActivity activity, Intent data) {
        // Takes the latest request started for a result, which is the picker the preceding click
        // opened, and answers it with RESULT_OK and the given data.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The clip's content; once the editor has opened its copy, the copy gets a first frame. */
    InputStream clip(byte[] bytes) {
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        return new ByteArrayInputStream(bytes) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // The editor's destination .mp4 exists by the time the editor reads the source, so
                // registering a frame for each .mp4 at time 0 lets the metadata retriever return a
                // frame for the copy and the editor write a .jpg next to it.
                for (File f : new File(FakeTimeUtil.getVideoCallDir(app)).listFiles()) {
                    if (f.getName().endsWith(".mp4")) ShadowMediaMetadataRetriever.addFrame(f.getPath(), 0, frame);
                }
                return super.read(b, off, len);
            }
        };
    }

    String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void createsContactWithPhotoAndVideo() throws Exception {
        ContactCRUDActivity activity = create();
        Contact contact = activity.contact;

        click(activity, R.id.imageViewPhoto);
        // A 2000x1000 image is expected to be stored 1600 px wide with a 400 px wide thumbnail.
        pick(activity, pickImage(2000, 1000));
        assertEquals(1600, widthOf(contact.getPrimaryPhoto().getFilePath()));
        assertEquals(400, widthOf(contact.getPrimaryPhoto().getFileThumbPath()));

        click(activity, R.id.viewAddVideo);
        byte[] bytes = new byte[200 * 1024];
        // One non-zero byte, so a copy written as zeros fails the array comparison below.
        bytes[7] = 42;
        pick(activity, pickVideo("video/mp4", bytes.length, clip(bytes)));
        Video video = contact.getPrimaryVideo();
        String dir = FakeTimeUtil.getVideoCallDir(app) + File.separator;
        // The copy is named after the video's uid inside the video call directory, with the
        // thumbnail under the same uid and a .jpg ending.
        assertEquals(dir + video.getUid() + ".mp4", video.getFilePath());
        assertArrayEquals(bytes, Files.readAllBytes(new File(video.getFilePath()).toPath()));
        assertEquals(dir + video.getUid() + ".jpg", video.getPhoto().getFilePath());
        assertTrue(new File(video.getPhoto().getFilePath()).isFile());

        ((EditText) activity.findViewById(R.id.editTextName)).setText(" Ann ");
        ((EditText) activity.findViewById(R.id.editTextNumber)).setText("555");
        // Picking the man radio is expected to be stored as the gender string "male".
        click(activity, R.id.radioGenderMan);
        shadowOf(activity).clickMenuItem(R.id.action_save_contact);

        assertTrue(activity.isFinishing());
        Contact saved = AppDatabase.getInstance(app).contactDao().getById(contact.getUid());
        // The name typed with surrounding spaces is expected to be saved trimmed.
        assertEquals("Ann", saved.getName());
        assertEquals("555", saved.getNumber());
        assertEquals("male", saved.getGender());
        assertEquals(video.getFilePath(), saved.getPrimaryVideo().getFilePath());
        assertEquals(contact.getPrimaryPhoto().getFileThumbPath(), saved.getPrimaryPhoto().getFileThumbPath());
    }

    /**
     * Save checks the name first, then offers a video picker when there is no video; a picked AVI
     * is refused, and nothing is finished or stored.
     */
    @Test
    public void saveNeedsNameThenSupportedVideo() {
        ContactCRUDActivity activity = create();
        shadowOf(activity).clickMenuItem(R.id.action_save_contact);
        assertEquals(activity.getString(R.string.please_enter_name), dialogTitle());

        ((EditText) activity.findViewById(R.id.editTextName)).setText("Ann");
        shadowOf(activity).clickMenuItem(R.id.action_save_contact);
        assertEquals(activity.getString(R.string.no_video), dialogTitle());
        // The positive button opens the video picker, seen here only by peeking so the request
        // stays queued for pick().
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("video/*", shadowOf(activity).peekNextStartedActivityForResult().intent.getType());
        pick(activity, pickVideo("video/x-msvideo", 200 * 1024, null));
        // A video/x-msvideo pick is refused with the unsupported-video dialog and leaves the
        // contact without a video.
        assertEquals(activity.getString(R.string.alert_not_support_video_title), dialogTitle());
        assertNull(activity.contact.getPrimaryVideo());

        assertFalse(activity.isFinishing());
        assertNull(AppDatabase.getInstance(app).contactDao().getById(activity.contact.getUid()));
    }

    @Test
    public void rotatingKeepsUnsavedNewContact() {
        ContactCRUDActivity activity = create();
        ((EditText) activity.findViewById(R.id.editTextName)).setText("Ann");
        // Recreating is the same path a rotation takes; the typed name must survive on the new
        // instance.
        activity = controller.recreate().get();
        assertEquals("Ann", ((EditText) activity.findViewById(R.id.editTextName)).getText().toString());
    }

    @Test
    public void backAsksToSaveOnlyWhenChanged() {
        // With nothing edited, back finishes at once and no dialog has been shown.
        ContactCRUDActivity activity = open(userWithVideo());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A fresh editor on the same contact; only after the name edit does back ask before
        // leaving.
        activity = open(userWithVideo());
        ((EditText) activity.findViewById(R.id.editTextName)).setText("Bea");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.contact_changed), dialogTitle());
        // Confirming the dialog saves the edit under uid "u1" and then finishes.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals("Bea", AppDatabase.getInstance(app).contactDao().getById("u1").getName());
    }

    @Test
    public void deletesVideoOfUserContact() {
        ContactCRUDActivity activity = open(userWithVideo());
        // The add-video view stays hidden while the contact has a video, and returns once it is
        // deleted.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.viewAddVideo).getVisibility());
        click(activity, R.id.imageViewDelete);
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.contact.getVideos().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewAddVideo).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageViewDelete).getVisibility());
    }

    @Test
    public void assetContactRefusesPhotoAndVideoChanges() {
        // Uid "1" is a seeded contact whose video is a bundled raw resource.
        ContactCRUDActivity activity = open(AppDatabase.getInstance(app).contactDao().getById("1"));
        click(activity, R.id.imageViewPhoto);
        assertEquals(activity.getString(R.string.alert_not_allow_delete_asset_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.viewAddVideo).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageViewDelete).getVisibility());
        for (int id : new int[] {R.id.imageViewDelete, R.id.viewAddVideo}) {
            // Cleared each round so the toast checked below comes from this click and not the
            // previous one.
            ShadowToast.reset();
            click(activity, id);
            assertEquals(activity.getString(R.string.alert_not_allow_delete_asset_video), ShadowToast.getTextOfLatestToast());
        }
        // Neither refused action may have started a picker.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(R.raw.fm_emmav3r2, activity.contact.getPrimaryVideo().getRaw());
    }
}
