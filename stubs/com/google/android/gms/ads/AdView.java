// Stand-in for Google Mobile Ads' banner view: an empty view whose load answers its listener on the
// main looper (loaded, or failed after t2.a_2.failNextLoad).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import i2.c_2;
import i2.f_2;
import i2.k_2;

public class AdView extends View {
    private c_2 adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(c_2 listener) {
        adListener = listener;
    }

    /** Loads a banner. */
    public void b(f_2 request) {
        final k_2 error = t2.a_2.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (error != null) {
                adListener.k(error);
            } else {
                adListener.p();
            }
        });
    }
}
