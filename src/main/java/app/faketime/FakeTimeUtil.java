/*
 * Static helpers that keep app settings in the default shared preferences: a visibility flag, a
 * never-negative ad counter and a time value clamped to half an hour of milliseconds. They also
 * manage one folder under the app's external files directory that holds video call files. The
 * cleanup routine reads that folder through getVideoCallDir and deletes any file no contact
 * references. applyTheme replaces a contact's theme, photo and video with one of ten bundled
 * presets chosen by a 1-based index.
 */
package app.faketime;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import net.brivabex.faketime.R;

import app.model.Contact;
import app.model.Photo;
import model.CallTheme;
import app.model.Video;

public class FakeTimeUtil {

    public static enum MediaType {
        voice,
        video
    }

    /**
     * Cached by the first getVideoCallDir call and reused for the rest of the process, whatever
     * context later callers pass.
     */
    static String cachePath;

    public static boolean isVisible(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_visible",
            false);
    }

    public static int getAdCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_ads_count", 0);
    }

    /**
     * Any negative stored value is reset to zero before adding, and the sign of add is dropped.
     * For example, a stored -3 with add = -2 gives 0 + 2 = 2. The write uses commit, so the new
     * value is on disk when the method returns.
     */
    public static int addAdCount(Context context, int add) {
        int count = getAdCount(context);
        count = count < 0 ? 0 : count;

        count += Math.abs(add);
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putInt("pref_ads_count", count)
            .commit();

        return count;
    }

    /**
     * The directory is created at most once per process. Because cachePath is assigned before
     * mkdirs runs, a failed mkdirs is only logged and the same path is still returned.
     */
    public static final String getVideoCallDir(Context c) {
        if (cachePath == null) {
            try {
                cachePath =
                    c.getExternalFilesDir(null) + File.separator + ".videocall";
                File f = new File(cachePath);
                if (!f.exists()) {
                    f.mkdirs();
                }
            } catch (Exception e) {
                Log.e("FAKETIME", "write dirs failed", e);
            }
        }

        return cachePath;
    }

    public static int resolvePhotoDrawable(Context ctx, Photo photo) {
        return photo.resolveDrawable(ctx);
    }

    /**
     * Returns 15 when nothing has been stored. Otherwise it returns whatever setPrefTime last
     * saved.
     */
    public static int getPrefTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_time", 15);
    }

    /**
     * 0 - 30*60 * 1000
     */
    public static void setPrefTime(Context context, int ms) {
        // Clamps to the range 0 to 1,800,000. For example, 2,000,000 is stored as 1,800,000 and -5
        // is stored as 0.
        if (ms < 0) ms = 0;
        else if (ms > 30 * 60 * 1000) ms = 30 * 60 * 1000;

        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putInt("pref_time", ms)
            .commit();

    }

    /**
     * Unlike the other setters this uses apply, so the write finishes in the background and an
     * immediate read in another process may not see it yet.
     */
    public static void setVisible(Context context, boolean visible) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean("pref_visible", visible)
            .apply();

        Log.d("FAKETIME:DB", "superstar visibility " + visible);
    }

    /**
     * Deletes files in the video call folder that no contact's photos or videos refer to.
     */
    public static void cleanUnusedFiles(Context ctx, List<Contact> contacts) {
        // Built on the calling thread before the worker starts. This covers each contact's photos
        // (file and thumbnail) and each video's file together with its attached photo's file and
        // thumbnail; null paths are skipped.
        final HashSet<String> usedPath = new HashSet<String>();

        for (Contact c : contacts) {
            for (Photo p : c.getPhotos()) {
                if (p.getFilePath() != null) usedPath.add(p.getFilePath());
                if (p.getFileThumbPath() != null) usedPath.add(p.getFileThumbPath());
            }

            for (Video v : c.getVideos()) {
                if (v.getFilePath() != null) usedPath.add(v.getFilePath());

                Photo p = v.getPhoto();
                if (p != null) {
                    if (p.getFilePath() != null) usedPath.add(p.getFilePath());
                    if (p.getFileThumbPath() != null) usedPath.add(p.getFileThumbPath());
                }
            }
        }

        // Listing and deleting happen on a new background thread, so the method returns before any
        // file is removed and gives the caller no completion signal.
        new Thread() {
            public void run() {
                // enumerate the video call folder
                File videoCallDir = new File(FakeTimeUtil.getVideoCallDir(ctx));
                if (!videoCallDir.exists()) return;

                File[] files = videoCallDir.listFiles();
                if (files == null) return;
                for (File file : files) {
                    // A match needs the exact string from file.getAbsolutePath(), so a referenced
                    // path written in another form is treated as unused. Subdirectories are never
                    // deleted or entered.
                    if (!usedPath.contains(file.getAbsolutePath()) && file.isFile()) {
                        file.delete();
                        Log.d(
                            "FAKETIME:DB",
                            "deleted " + file.getAbsolutePath());
                    }
                }
            }
        }.start();
    }

    /**
     * idx must be 1 to 10, and themes must hold at least as many entries as the highest theme
     * index used (0 to 2), or get throws. Each case sets the theme, replaces all photos with one
     * drawable-backed photo whose uid equals idx, and fills v with a matching raw video.
     */
    public static void applyTheme(List<CallTheme> themes, Contact contact, int idx) {
        Video v = new Video();
        switch (idx) {
            case 1:
                contact.applyTheme(themes.get(0));
                Photo emma = new Photo();
                emma.setUid("1");
                emma.setRaw(R.drawable.p_emma);
                contact.clearPhotos();
                contact.addPhoto(emma);

                Video emmaVideo = new Video();
                emmaVideo.setUid("1");
                emmaVideo.setRaw(R.raw.fm_emmav3r2);
                contact.clearVideos();
                contact.addVideo(emmaVideo);
                // Case 1 builds and installs its own Video and returns early, so the shared v and
                // the code after the switch are skipped.
                return;
            case 2:
                contact.applyTheme(themes.get(1));
                Photo loren = new Photo();
                loren.setUid("2");
                loren.setRaw(R.drawable.p_loren);
                contact.clearPhotos();
                contact.addPhoto(loren);

                v.setUid("2");
                v.setRaw(R.raw.fm_lorenv3r2);
                break;
            case 3:
                contact.applyTheme(themes.get(2));
                Photo vicky = new Photo();
                vicky.setUid("3");
                vicky.setRaw(R.drawable.p_vicky);
                contact.clearPhotos();
                contact.addPhoto(vicky);

                v.setUid("3");
                v.setRaw(R.raw.fm_vicky3r2);
                break;
            case 4:
                contact.applyTheme(themes.get(0));
                Photo christian = new Photo();
                christian.setUid("4");
                christian.setRaw(R.drawable.p_christian);
                contact.clearPhotos();
                contact.addPhoto(christian);

                v.setUid("4");
                v.setRaw(R.raw.m_christianv3r2);
                break;
            case 5:
                contact.applyTheme(themes.get(1));
                Photo maverick = new Photo();
                maverick.setUid("5");
                maverick.setRaw(R.drawable.p_maverick);
                contact.clearPhotos();
                contact.addPhoto(maverick);

                v.setUid("5");
                v.setRaw(R.raw.m_maverickv3r2);
                break;
            case 6:
                contact.applyTheme(themes.get(0));
                Photo ronaldo = new Photo();
                ronaldo.setUid("6");
                ronaldo.setRaw(R.drawable.p_ronaldo);
                contact.clearPhotos();
                contact.addPhoto(ronaldo);

                v.setUid("6");
                v.setRaw(R.raw.m_ronaldov3r2);
                break;
            case 7:
                contact.applyTheme(themes.get(1));
                Photo shah = new Photo();
                shah.setUid("7");
                shah.setRaw(R.drawable.p_shah);
                contact.clearPhotos();
                contact.addPhoto(shah);

                v.setUid("7");
                v.setRaw(R.raw.m_shahkhanv3r2);
                break;
            case 8:
                contact.applyTheme(themes.get(0));
                Photo aliabhatt = new Photo();
                aliabhatt.setUid("8");
                aliabhatt.setRaw(R.drawable.p_aliabhatt);
                contact.clearPhotos();
                contact.addPhoto(aliabhatt);

                v.setUid("8");
                v.setRaw(R.raw.fm_aliabhattv3r2);
                break;
            case 9:
                contact.applyTheme(themes.get(0));
                Photo robertjr = new Photo();
                robertjr.setUid("9");
                robertjr.setRaw(R.drawable.p_robertjr);
                contact.clearPhotos();
                contact.addPhoto(robertjr);

                v.setUid("9");
                v.setRaw(R.raw.m_robertjrv4r3);
                break;
            case 10:
                contact.applyTheme(themes.get(0));
                Photo anya = new Photo();
                anya.setUid("10");
                anya.setRaw(R.drawable.p_anya);
                contact.clearPhotos();
                contact.addPhoto(anya);

                v.setUid("10");
                v.setRaw(R.raw.fm_anyav3r2);
                break;

            default:
                // Thrown before the contact is touched, so an unknown index leaves it unchanged.
                throw new IllegalArgumentException("not support asset " + idx);
        }

        // Reached by cases 2 to 10. All existing videos are removed and replaced with the single
        // preset video.
        contact.clearVideos();
        contact.addVideo(v);
    }
}
