package image;

import android.content.Context;
import android.widget.ImageView;

import app.model.Contact;
import app.model.Photo;

public class ContactImageLoader {

    /**
     * The avatar into small (as AvatarLoader.load), the full photo into large; null views are
     * skipped.
     */
    public static void loadProfileImages(Context context, ImageView small, ImageView large, Contact contact) {
        AvatarLoader.load(context, small, contact);
        Photo photo = contact.getPrimaryPhoto();
        AvatarLoader.show(context, large, photo, photo == null ? null : photo.getFilePath());
    }
}
