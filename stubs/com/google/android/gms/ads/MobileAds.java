// Stand-in for Google Mobile Ads' MobileAds: initialization and the request configuration.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls the listener at once, unlike the real SDK, which calls it after initializing
        // asynchronously.
        listener.onInitializationComplete(new InitializationStatus());
    }

    public static synchronized RequestConfiguration getRequestConfiguration() {
        return configuration;
    }

    public static synchronized void setRequestConfiguration(RequestConfiguration config) {
        configuration = config;
    }
}
