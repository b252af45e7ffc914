/*
 * Robolectric tests of FakeTimeUtil and MainApplication: ad counters, preference defaults and
 * delay clamping, cleanup of unused files, applying and finding themes, and the storage info text.
 * The static cachePath is nulled before and after each test, so a value from one test's
 * application does not carry into the next. The setup casts the Robolectric application to
 * MainApplication, so the test application must be that class.
 */
package app.faketime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;
import android.preference.PreferenceManager;

import app.model.Contact;
import app.model.Photo;
import app.model.Video;
import model.CallTheme;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.brivabex.faketime.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class FakeTimeUtilTest {
    private MainApplication app;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        FakeTimeUtil.cachePath = null;
    }

    @After
    public void tearDown() {
        FakeTimeUtil.cachePath = null;
    }

    @Test
    public void adCountOnlyGrowsAndResetsNegative() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_ads_count", -4).commit();
        // Starting from a stored -4 and adding -2, the count comes out at 2; the two reads after
        // it both report 3.
        assertEquals(2, FakeTimeUtil.addAdCount(app, -2));
        assertEquals(3, app.currentAdsCount());
        assertEquals(3, FakeTimeUtil.getAdCount(app));
    }

    @Test
    public void prefsDefaultAndCallDelayClamps() {
        // With fresh preferences, super-stars are hidden and the delay defaults to 15.
        assertFalse(FakeTimeUtil.isVisible(app));
        assertEquals(15, FakeTimeUtil.getPrefTime(app));
        // Saved delays are clamped to 0..1,800,000: 2,000,000 reads back as 1,800,000 and -5 reads
        // back as 0.
        FakeTimeUtil.setPrefTime(app, 2_000_000);
        assertEquals(1_800_000, FakeTimeUtil.getPrefTime(app));
        FakeTimeUtil.setPrefTime(app, -5);
        assertEquals(0, FakeTimeUtil.getPrefTime(app));
    }

    @Test
    public void cleanUnusedFilesKeepsReferencedFilesAndFolders() throws Exception {
        // All files go in the video call folder, and only old.mp4 is left unreferenced by the
        // contact below.
        File dir = new File(FakeTimeUtil.getVideoCallDir(app));
        File photo = touch(dir, "p.jpg"), thumb = touch(dir, "t.jpg"), video = touch(dir, "v.mp4");
        File poster = touch(dir, "vp.jpg"), unused = touch(dir, "old.mp4");
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdir());

        Photo p = new Photo();
        p.setFilePath(photo.getAbsolutePath());
        p.setFileThumbPath(thumb.getAbsolutePath());
        Photo vp = new Photo();
        vp.setFilePath(poster.getAbsolutePath());
        Video v = new Video();
        v.setUid("v");
        v.setFilePath(video.getAbsolutePath());
        // The video's poster photo counts as referenced, as does the photo's thumbnail path.
        v.setPhoto(vp);
        Contact c = new Contact();
        c.addPhoto(p);
        c.addVideo(v);

        // Cleanup may run on threads of its own. New threads whose class name starts with
        // FakeTimeUtil's are joined for up to 5 seconds each before the asserts.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        FakeTimeUtil.cleanUnusedFiles(app, Collections.singletonList(c));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getClass().getName().startsWith(FakeTimeUtil.class.getName())) {
                t.join(5000);
            }
        }

        assertFalse(unused.exists());
        // Every referenced file survives, and so does the subfolder, though nothing refers to it.
        for (File f : Arrays.asList(photo, thumb, video, poster, sub)) assertTrue(f.getName(), f.exists());
    }

    @Test
    public void applyThemeReplacesMediaAndRejectsUnknownAsset() {
        List<CallTheme> themes = app.loadThemes();
        Contact c = new Contact();
        Photo oldPhoto = new Photo();
        oldPhoto.setUid("x");
        c.addPhoto(oldPhoto);
        Video oldVideo = new Video();
        oldVideo.setUid("x");
        c.addVideo(oldVideo);

        // Theme 3 replaces the placeholder photo and video with one of each whose uid is "3".
        FakeTimeUtil.applyTheme(themes, c, 3);
        assertEquals(1, c.getPhotos().size());
        assertEquals("3", c.getPhotos().get(0).getUid());
        assertEquals(1, c.getVideos().size());
        assertEquals("3", c.getVideos().get(0).getUid());

        try {
            // Index 11 must throw IllegalArgumentException and leave the video applied before it
            // in place.
            FakeTimeUtil.applyTheme(themes, c, 11);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("3", c.getPrimaryVideo().getUid());
        }
    }

    @Test
    public void findThemeForContactMatchesTrimmedNameIgnoringCase() {
        Contact c = new Contact();
        // Surrounding spaces and letter case are ignored when matching theme names.
        c.setThemeApp("  whatsAPP ");
        assertEquals("Whatsapp", app.findThemeForContact(c).themeName);
        c.setThemeApp("Viber");
        // An unmatched theme name falls back to the very first loaded theme, the same instance.
        assertSame(app.loadThemes().get(0), app.findThemeForContact(c));
    }

    @Test
    public void storageInfoWidensBlockArithmetic() {
        File ext = Environment.getExternalStorageDirectory();
        // With Robolectric's 4096-byte blocks, 1,000,000 available blocks make 4,096,000,000
        // bytes, shown as 4.10 GB. That product exceeds int range, so it must be computed in long.
        ShadowStatFs.registerStats(ext, 2_000_000, 1_000_000, 1_000_000);
        String info = app.getStorageInfo();
        assertEquals("storage " + ext + "\navailable space 4.10 GB", info);
    }

    /**
     * Creates an empty file and fails the test if the file already exists.
     */
    private static File touch(File dir, String name) throws Exception {
        File f = new File(dir, name);
        assertTrue(f.createNewFile());
        return f;
    }
}
