package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdPrefs {
    /** Stores the time of the last full-screen ad; times in the future are ignored. */
    public static void saveFullAdTime(Context c, long time) {
        if (time <= System.currentTimeMillis()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
            // commit() writes synchronously and blocks the calling thread until the value is
            // stored.
            prefs.edit().putLong("pref_ads_full", time).commit();
        }
    }


}
