/*
 * Opens a Facebook page for the given id. It uses the Facebook app when that package is installed
 * and the plain web URL otherwise.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class FacebookLauncher {
    public static void openFacebookPage(Activity activity, String facebookId) {
        try {
            String pageUrl = "https://www.facebook.com/" + facebookId;
            Uri uri;
            try {
                //trying to open facebook app
                PackageManager packageManager = activity.getPackageManager();
                // Used only to test whether the package is installed. A NameNotFoundException
                // switches to the web URL.
                packageManager.getPackageInfo("com.facebook.katana", 0);
                uri = Uri.parse("fb://facewebmodal/f?href=" + pageUrl);
            } catch (PackageManager.NameNotFoundException e) {
                //or open url
                uri = Uri.parse(pageUrl);
            }
            Intent goToFacebook = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(goToFacebook);
        } catch (Exception e) {
            Logger.errorWithThrowable("HD", "open facebook page", e);
        }
    }
}
