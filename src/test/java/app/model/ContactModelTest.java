/*
 * Robolectric tests of the Contact model: its JSON output, the PhotoConverter and VideoConverter
 * parsers, duplicate handling when photos and videos are added, deep cloning, and the choice of
 * primary photo and video. The photo and video helpers build items with only a uid and an active
 * flag set.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.faketime.SourceType;
import contact.dao.PhotoConverter;
import contact.dao.VideoConverter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactModelTest {

    private static Photo photo(String uid, boolean active) {
        Photo p = new Photo();
        p.setUid(uid);
        p.setActive(active);
        return p;
    }

    private static Video video(String uid, boolean active) {
        Video v = new Video();
        v.setUid(uid);
        v.setActive(active);
        return v;
    }

    @Test
    public void jsonDefaultsThemeOmitsUnsetCreatedAndSkipsBadJson() throws Exception {
        Contact c = new Contact();
        c.setUid("u");
        c.setSource(SourceType.user);
        // The theme is set to null explicitly, yet toJson still writes "Messenger", so the default
        // is applied when the JSON is written.
        c.setThemeApp(null);

        JSONObject json = c.toJson();
        assertEquals("Messenger", json.getString("themeApp"));
        // created was never set, so its key is left out instead of being written as zero.
        assertFalse(json.has("created"));

        // Malformed JSON yields an empty list rather than an exception. In an array, the
        // non-object element 5 is skipped and the object is kept, which leaves one video.
        assertTrue(PhotoConverter.fromJson("not json").isEmpty());
        assertEquals(1, VideoConverter.fromJson("[{\"uid\":\"a\"}, 5]").size());
    }

    @Test
    public void cloneCopiesMediaDeeplyAndVideosDedupByUid() {
        Video v = video("v", true);
        v.setPhoto(photo("vp", false));
        Photo p = photo("p", false);
        Contact c = new Contact();
        c.setUid("u");
        c.setName("Bob");
        c.setCount(3);
        c.addPhoto(p);
        c.addPhoto(p);
        c.addPhoto(photo("p", false));
        c.addVideo(v);
        c.addVideo(video("v", false));
        // Three photo adds, all with uid "p", leave two photos, while two videos with uid "v"
        // leave one.
        assertEquals(2, c.getPhotos().size());
        assertEquals(1, c.getVideos().size());

        // The copy compares equal, but each photo, each video and each video's photo is a new
        // object.
        Contact copy = c.clone();
        assertEquals(c, copy);
        assertEquals("Bob", copy.getName());
        assertEquals(3, copy.getCount());
        assertEquals(2, copy.getPhotos().size());
        assertNotSame(p, copy.getPhotos().get(0));
        assertEquals("p", copy.getPhotos().get(0).getUid());
        Video cv = copy.getVideos().get(0);
        assertNotSame(v, cv);
        assertNotSame(v.getPhoto(), cv.getPhoto());
        assertEquals("vp", cv.getPhoto().getUid());
        // The copy's video is active, so the kept video is the first one added and not the
        // inactive later one.
        assertTrue(cv.isActive());
    }

    @Test
    public void primaryIsFirstActiveElseLastElseNull() {
        Contact c = new Contact();
        assertNull(c.getPrimaryPhoto());
        assertNull(c.getPrimaryVideo());
        Photo a = photo("a", false), b = photo("b", true), d = photo("d", true);
        c.setPhotos(Arrays.asList(a, b, d));
        // a is inactive and b and d are both active, so the first active item, b, wins over d.
        assertSame(b, c.getPrimaryPhoto());
        c.setPhotos(Arrays.asList(a, photo("e", false)));
        // With no active photo, the last one in the list, e, is chosen.
        assertEquals("e", c.getPrimaryPhoto().getUid());

        List<Video> videos = Arrays.asList(video("x", false), video("y", true), video("z", false));
        c.setVideos(videos);
        assertSame(videos.get(1), c.getPrimaryVideo());
        c.setVideos(Arrays.asList(video("x", false), video("z", false)));
        // Videos follow the same rule: first the active y, then, with none active, the last item
        // z.
        assertEquals("z", c.getPrimaryVideo().getUid());

        // cleared media read as none
        c.setUid("u");
        // After clearing, both primaries read as null, the clone has no photos, and toJson still
        // supplies the default theme.
        c.clearPhotos();
        c.clearVideos();
        assertNull(c.getPrimaryPhoto());
        assertNull(c.getPrimaryVideo());
        assertEquals(0, c.clone().getPhotos().size());
        assertEquals("Messenger", c.toJson().optString("themeApp"));
    }
}
