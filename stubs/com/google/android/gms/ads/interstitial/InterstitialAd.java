// Stand-in for the Google Mobile Ads interstitial. No ad network here: a load answers on the main
// looper with a loaded ad, or with an error after failNextLoad; showing reports shown and then
// dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static String nextLoadError;
    private FullScreenContentCallback callback;

    /** Makes the next ad load (interstitial or banner) fail with this message. */
    public static synchronized void failNextLoad(String message) {
        nextLoadError = message;
    }

    /** The error the next load answers with, or null; clears it. */
    public static synchronized LoadAdError takeLoadError() {
        LoadAdError error = nextLoadError == null ? null : new LoadAdError(nextLoadError);
        nextLoadError = null;
        return error;
    }

    /** Loads an interstitial; the answer comes on the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        final LoadAdError error = takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad: shown, then dismissed, each posted to the main looper. */
    public void show(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        main.post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
