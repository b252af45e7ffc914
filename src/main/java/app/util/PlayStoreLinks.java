/*
 * Sends the user to the Play Store, opening either an app listing, a publisher search, or a share
 * sheet with this app's own store link. The listing method reports failure with a toast, while the
 * other two only log through Logger.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class PlayStoreLinks {


    public static void openPlayStoreListing(Context context, String packageName) {
        String error = "google play not installed";
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return;
        } catch (ActivityNotFoundException e) {
            //do nothing
        } catch (Exception e) {
            error = "ERROR " + e.getMessage();
        }
        // Reached only when startActivity fails, because success returns early.
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }
    public static void openPlayStoreSearch(Context context) {
        try {
            Uri uri = Uri.parse("market://search?q=pub:SampleStudio.example&c=apps");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } catch (Exception e) {
            Logger.errorWithThrowable("HD", "open googleplay", e);
        }
    }


    public static void sharePlayStoreLink(Activity activity) {
        try {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Built from the calling app's package name, so the shared link always points to its
            // own listing.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+ activity.getPackageName());
            activity.startActivity(sendIntent);
        } catch (Exception e) {
            Logger.errorWithThrowable("HD", "share a link error", e);
        }
    }

}
