/*
 * Robolectric tests that call ContactImageTask and VideoSelectTask directly through doInBackground
 * and their format and size checks, with each pick faked as an Intent. Image picks are real PNG
 * files written to the app's cache dir. Video picks are content Uris served by the Picks provider,
 * whose MIME type and size come from the Uri query, with an input stream registered on the shadow
 * content resolver only when one is given. setUp clears FakeTimeUtil's static cachePath and gives
 * each test a fresh Contact for the tasks to write into. Results are read back from the contact's
 * primary photo or video, and for images from the decoded widths of the saved files.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import app.faketime.FakeTimeUtil;
import app.model.Contact;
import app.model.Video;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The photo and video pick rules of ContactImageTask and VideoSelectTask. */
@RunWith(RobolectricTestRunner.class)
public class MediaTaskTest {

    /** A picker's provider: the type and size come from the Uri's query ("type", "size"). */
    public static class Picks extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the "type" query parameter unchanged, so the MIME type a task sees is whatever
         * the test put in the Uri, or null if the parameter is absent.
         */
        @Override public String getType(Uri uri) { return uri.getQueryParameter("type"); }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A one-row cursor with only the OpenableColumns.SIZE column; the projection,
            // selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.SIZE});
            // Long.parseLong throws if the "size" parameter is missing or not a number; pickVideo
            // always supplies one.
            cursor.addRow(new Object[]{Long.parseLong(uri.getQueryParameter("size"))});
            return cursor;
        }
        /**
         * Writes are no-ops because the tasks only read from this provider.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A picked video of this type and reported size, with this content (null: unreadable). */
    public static Intent pickVideo(String type, long size, InputStream content) {
        // Registering on every call lets the Uri below resolve whichever test builds a pick first.
        Robolectric.setupContentProvider(Picks.class, "tb.picks");
        Uri uri = Uri.parse("content://tb.picks/clip?type=" + type + "&size=" + size);
        // With null content no stream is registered, so any attempt to open the Uri fails;
        // failedVideoCopyKeepsTheOldVideo depends on this.
        if (content != null) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, content);
        }
        return new Intent().setData(uri);
    }

    /** A picked PNG file of this size. */
    public static Intent pickImage(int width, int height) throws IOException {
        // The file name depends only on the width, so two picks of the same width overwrite the
        // same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + width + ".png");
        // The image is blank; only its dimensions are checked later.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return new Intent().setData(Uri.fromFile(file));
    }

    public static int widthOf(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read and outWidth is filled in without
        // decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth;
    }

    Application app;
    Contact contact;

    @Before
    public void setUp() {
        // Clears this static so each test starts with it unset.
        ReflectionHelpers.setStaticField(FakeTimeUtil.class, "cachePath", null);
        app = RuntimeEnvironment.getApplication();
        contact = new Contact();
    }

    @Test
    public void imageUnderTheCapKeepsItsWidthAndMissingImageFails() throws Exception {
        // A null result means success: an 800-pixel-wide pick is saved at its full width of 800,
        // and its thumbnail at 400.
        assertNull(new ContactImageTask(app, contact).doInBackground(pickImage(800, 600)));
        assertEquals(800, widthOf(contact.getPrimaryPhoto().getFilePath()));
        assertEquals(400, widthOf(contact.getPrimaryPhoto().getFileThumbPath()));

        Contact other = new Contact();
        // gone.png is never written, so this file Uri points at nothing.
        Intent missing = new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.png")));
        // A non-null result is the error, and the contact is left with no saved photo path.
        assertNotNull(new ContactImageTask(app, other).doInBackground(missing));
        assertNull(other.getPrimaryPhoto().getFilePath());
    }

    @Test
    public void videoFormatAndSizeRules() {
        // Only mp4 and 3gpp are accepted. An AVI type and a non-video type are both rejected.
        assertTrue(new VideoSelectTask(app, contact).isSupportedFormat(pickVideo("video/mp4", 1, null)));
        assertTrue(new VideoSelectTask(app, contact).isSupportedFormat(pickVideo("video/3gpp", 1, null)));
        assertFalse(new VideoSelectTask(app, contact).isSupportedFormat(pickVideo("video/x-msvideo", 1, null)));
        assertFalse(new VideoSelectTask(app, contact).isSupportedFormat(pickVideo("image/png", 1, null)));

        // Both size bounds are inclusive: 100 KiB is 102400 bytes and is allowed, but 102399 is
        // not; 150 MiB is 157286400 bytes and is allowed, but one more byte is not.
        long kib = 1024, mib = 1024 * kib;
        assertTrue(new VideoSelectTask(app, contact).isSizeAllowed(pickVideo("video/mp4", 100 * kib, null)));
        assertFalse(new VideoSelectTask(app, contact).isSizeAllowed(pickVideo("video/mp4", 100 * kib - 1, null)));
        assertTrue(new VideoSelectTask(app, contact).isSizeAllowed(pickVideo("video/mp4", 150 * mib, null)));
        assertFalse(new VideoSelectTask(app, contact).isSizeAllowed(pickVideo("video/mp4", 150 * mib + 1, null)));
    }

    @Test
    public void failedVideoCopyKeepsTheOldVideo() {
        Video old = new Video();
        old.setUid("old");
        old.setFilePath("/old.mp4");
        contact.addVideo(old);
        // no stream behind the Uri: the copy fails
        String error = new VideoSelectTask(app, contact).doInBackground(pickVideo("video/mp4", 200 * 1024, null));
        assertNotNull(error);
        // The same instance stays primary and no second video is added, so a failed copy leaves
        // the list unchanged.
        assertSame(old, contact.getPrimaryVideo());
        assertEquals(1, contact.getVideos().size());
    }
}
