/*
 * Robolectric tests of ContactDao on the shared AppDatabase instance and the ten asset contacts
 * seeded at start. names turns a result list into one bracketed, comma-separated string, so
 * content and order are checked in a single comparison. The first test covers each read query. The
 * second inserts a user contact with every field set, reads it back, replaces it by uid and
 * deletes it.
 */
package contact.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.faketime.SourceType;
import app.model.Contact;
import app.model.Photo;
import app.model.Video;
import net.brivabex.faketime.R;
import net.brivabex.faketime.persist.room.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each ContactDao query as the app uses it, on the contacts seeded at start. */
@RunWith(RobolectricTestRunner.class)
public class ContactDaoTest {
    /**
     * getInstance returns the shared database, so data seeded at start is already present for each
     * test.
     */
    private final ContactDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).contactDao();

    private static String names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact c : contacts) names.add(c.getName());
        return names.toString();
    }

    @Test
    public void queriesFilterAndOrderByName() {
        // Asset contacts come back sorted by name, and no user contacts are seeded.
        assertEquals("[Alia Bhatt, Anya Taylor-Joy, Christian, Cristiano Ronaldo, Emma, Loren, Maverick,"
                + " Robert Downey Jr., Shah Rukh Khan, Vicky]", names(dao.getBySource(SourceType.asset)));
        assertTrue(dao.getBySource(SourceType.user).isEmpty());
        assertEquals(10, dao.getAll().size());
        // Five of the seeded contacts are male; the ten split into five men, two female superstars
        // and three other women.
        assertEquals("[Christian, Cristiano Ronaldo, Maverick, Robert Downey Jr., Shah Rukh Khan]",
                names(dao.getByGender("male")));
        assertEquals("[Alia Bhatt, Anya Taylor-Joy]", names(dao.getByGenderAndSuperStar("female", true)));
        assertEquals("[Emma, Loren, Vicky]", names(dao.getByGenderAndSuperStar("female", false)));
        // Seeded contact "5" has a primary video that plays a bundled raw resource.
        assertEquals(R.raw.m_maverickv3r2, dao.getById("5").getPrimaryVideo().getRaw());
        // An unknown uid gives null instead of throwing.
        assertNull(dao.getById("missing"));
    }

    @Test
    public void insertStoresEveryFieldReplacesBySameUidAndDeleteCounts() {
        Contact contact = new Contact();
        contact.setUid("u_7");
        contact.setName("Neo");
        contact.setNumber("+1");
        contact.setGender("male");
        contact.setSource(SourceType.user);
        contact.setBlocked(true);
        contact.setLocked(true);
        contact.setCount(3);
        // Both times exceed the int maximum of 2147483647, so they only survive if they are stored
        // as longs.
        contact.setCreated(5_000_000_000L);
        contact.setUpdated(6_000_000_000L);
        Photo photo = new Photo();
        photo.setUid("p");
        photo.setFilePath("/x/p.jpg");
        photo.setFileThumbPath("/x/p_t.jpg");
        photo.setActive(true);
        contact.addPhoto(photo);
        Video video = new Video();
        video.setUid("v");
        video.setFilePath("/x/v.mp4");
        video.setMime("video/mp4");
        video.setPhoto(photo);
        contact.addVideo(video);
        dao.insertAll(contact);

        Contact read = dao.getById("u_7");
        // Comparing the whole JSON strings checks that every field toJson writes survives the
        // round trip, including nested photo and video data.
        assertEquals(contact.toJson().toString(), read.toJson().toString());
        assertTrue(read.isBlocked()); // kept in the `active` column, not in toJson
        assertEquals("/x/p_t.jpg", read.getPrimaryPhoto().getFileThumbPath());
        assertEquals("video/mp4", read.getPrimaryVideo().getMime());
        assertEquals("/x/p.jpg", read.getPrimaryVideo().getPhoto().getFilePath());
        assertEquals("[Neo]", names(dao.getBySource(SourceType.user)));

        contact.setName("Trinity");
        // A second insert with the same uid replaces the row: the count stays at 11, which is the
        // 10 seeded contacts plus this one.
        dao.insertAll(contact);
        assertEquals(11, dao.getAll().size());
        assertEquals("Trinity", dao.getById("u_7").getName());

        // delete matches on uid alone and returns the number of rows removed, which is 1 the first
        // time and 0 after that.
        Contact byUid = new Contact();
        byUid.setUid("u_7");
        assertEquals(1, dao.delete(byUid));
        assertEquals(0, dao.delete(byUid));
        assertNull(dao.getById("u_7"));
    }
}
