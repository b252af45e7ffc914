// Stand-in for Google Mobile Ads' MobileAds: initialization and the request configuration.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import i2.r_2;

public class MobileAds {
    private static r_2 configuration = new r_2.a_2().a();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    /** The request configuration. */
    public static synchronized r_2 a() {
        return configuration;
    }

    /** Sets the request configuration. */
    public static synchronized void c(r_2 config) {
        configuration = config;
    }
}
