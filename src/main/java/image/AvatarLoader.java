package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import net.brivabex.faketime.R;

import app.faketime.FakeTimeUtil;
import app.model.Contact;
import app.model.Photo;
import app.model.Video;

import org.json.JSONObject;

/**
 * The contact's avatar and the media checks the screens make before a call or a save.
 */
public class AvatarLoader {

    /**
     * The primary photo's thumbnail file, else its raw drawable; userprofile when there is no photo.
     */
    public static void load(Context context, ImageView view, Contact contact) {
        Photo photo = contact.getPrimaryPhoto();
        show(context, view, photo, photo == null ? null : photo.getFileThumbPath());
    }

    /**
     * As load, or defaultResId when the contact has no photo.
     */
    public static void loadPhoto(Context context, ImageView view, int defaultResId, Contact contact) {
        if (hasPhoto(contact)) {
            load(context, view, contact);
        } else {
            view.setImageResource(defaultResId);
        }
    }

    /**
     * Decodes the file at path into the view; an unreadable or missing file shows the photo's raw
     * drawable. A null view is skipped.
     */
    static void show(Context context, ImageView view, Photo photo, String path) {
        if (view == null) return;
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(photo == null ? R.drawable.userprofile : FakeTimeUtil.resolvePhotoDrawable(context, photo));
        }
    }

    public static boolean hasPhoto(Contact contact) {
        return contact.getPrimaryPhoto() != null;
    }

    /**
     * A primary video with a file or a raw resource id.
     */
    public static boolean hasVideo(Contact contact) {
        Video video = contact.getPrimaryVideo();
        return video != null && (video.getFilePath() != null || video.getRaw() != 0);
    }

    /**
     * What a call needs: a video to play.
     */
    public static boolean hasMedia(Contact contact) {
        return hasVideo(contact);
    }

    /**
     * Compares name, number, gender, photos and videos through the contacts' JSON; a missing value
     * and an empty one count as the same.
     */
    public static boolean isChanged(Context context, Contact original, Contact current) {
        JSONObject originalJson = original.toJson();
        JSONObject currentJson = current.toJson();
        for (String key : new String[]{"name", "number", "gender", "photo", "video"}) {
            if (!originalJson.optString(key).equals(currentJson.optString(key))) {
                return true;
            }
        }
        return false;
    }
}
