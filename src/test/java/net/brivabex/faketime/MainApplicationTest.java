/*
 * Checks what MainApplication.onCreate does to the Room database and to storage. Robolectric
 * creates the application before each test, so the ten bundled contacts are already seeded when a
 * test body starts, and calling onCreate again simulates a restart. Asset rows are replaced only
 * when their count differs from the bundle, and user rows survive either way. The video-call
 * folder path is cached in a static field of FakeTimeUtil, so it is cleared after each test.
 */
package net.brivabex.faketime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.faketime.FakeTimeUtil;
import app.faketime.SourceType;
import app.model.Contact;
import contact.dao.ContactDao;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import net.brivabex.faketime.persist.room.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainApplication.onCreate seeds the bundled contacts, reseeds on a count mismatch, makes the video-call folder. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    /**
     * The application Robolectric built for this test, whose onCreate has already run.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final ContactDao dao = AppDatabase.getInstance(app).contactDao();

    @Test
    public void startSeedsTheTenBundledContactsWithTheirThemes() {
        List<Contact> assets = dao.getBySource(SourceType.asset);
        assertEquals(10, assets.size());
        assertEquals(10, dao.getAll().size());

        Contact emma = dao.getById("1");
        assertEquals("Emma", emma.getName());
        assertEquals(Contact.Gender.female.toString(), emma.getGender());
        assertEquals("Messenger", emma.getThemeApp());
        // Photos and videos point at drawable and raw resources rather than files.
        assertEquals(R.drawable.p_emma, emma.getPhotos().get(0).toJson().optInt("raw"));
        assertEquals(R.raw.fm_emmav3r2, emma.getVideos().get(0).getRaw());
        Contact vicky = dao.getById("3");
        assertEquals("Line", vicky.getThemeApp());
        assertEquals(R.raw.fm_vicky3r2, vicky.getVideos().get(0).getRaw());
        // Contact 10 is the one seeded as a super star.
        assertTrue(dao.getById("10").isSuperStar());
    }

    @Test
    public void restartKeepsMatchingAssetsAndReseedsOnCountMismatch() {
        Contact emma = dao.getById("1");
        emma.setName("Em");
        // insertAll overwrites the row with the same uid, leaving a changed asset name that a
        // reseed would restore.
        dao.insertAll(emma);
        Contact mine = new Contact();
        mine.setUid("u_1");
        mine.setName("Mine");
        mine.setSource(SourceType.user);
        dao.insertAll(mine);

        app.onCreate(); // same asset count: rows stay as they are
        assertEquals("Em", dao.getById("1").getName());

        dao.delete(dao.getById("3"));
        // Worked count: ten assets minus one deleted leaves nine, which differs from ten, so every
        // asset row goes back to its bundled values while "u_1" is untouched.
        app.onCreate(); // nine assets: every asset is deleted and seeded again
        assertEquals(10, dao.getBySource(SourceType.asset).size());
        assertEquals("Emma", dao.getById("1").getName());
        assertEquals("Vicky", dao.getById("3").getName());
        assertEquals("Mine", dao.getById("u_1").getName());
    }

    @After
    public void forgetVideoCallFolder() throws Exception {
        Field cachePath = FakeTimeUtil.class.getDeclaredField("cachePath");
        // Reflection is needed because the field is private, and setting the static to null makes
        // the next lookup compute the path again.
        cachePath.setAccessible(true);
        cachePath.set(null, null); // static: kept across tests
    }

    @Test
    public void startCreatesTheVideoCallFolder() throws Exception {
        forgetVideoCallFolder(); // a former test's folder may be cached
        File dir = new File(app.getExternalFilesDir(null), ".videocall");
        // Starts from a state where the folder is absent, so the test sees onCreate create it.
        assertTrue(!dir.exists() || dir.delete());

        app.onCreate();
        // Polls up to 100 times at 20 ms, about 2 s, allowing for the folder to appear after
        // onCreate returns.
        for (int i = 0; i < 100 && !dir.isDirectory(); i++) Thread.sleep(20);
        assertTrue(dir.isDirectory());
        assertEquals(dir.getPath(), FakeTimeUtil.getVideoCallDir(app));
    }
}
