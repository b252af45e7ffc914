// Stand-in for the Google Mobile Ads interstitial (obfuscated t2.a_2). No ad network here: a load
// answers on the main looper with a loaded ad, or with an error after failNextLoad; showing reports
// shown and then dismissed.
package t2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import i2.f_2;
import i2.j_2;
import i2.k_2;

public class a_2 {
    private static String nextLoadError;
    private j_2 callback;

    /** Makes the next ad load (interstitial or banner) fail with this message. */
    public static synchronized void failNextLoad(String message) {
        nextLoadError = message;
    }

    /** The error the next load answers with, or null; clears it. */
    public static synchronized k_2 takeLoadError() {
        k_2 error = nextLoadError == null ? null : new k_2(nextLoadError);
        nextLoadError = null;
        return error;
    }

    /** Loads an interstitial; the answer comes on the main looper. */
    public static void b(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        final k_2 error = takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                loadCallback.a(error);
            } else {
                loadCallback.b(new a_2());
            }
        });
    }

    public void c(j_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad: shown, then dismissed, each posted to the main looper. */
    public void e(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (callback != null) {
                callback.e();
            }
        });
        main.post(() -> {
            if (callback != null) {
                callback.b();
            }
        });
    }
}
