package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * One random id for this installation, created on first use and kept in the default preferences.
 */
public class UserIdProvider {
    private final SharedPreferences prefs;

    private UserIdProvider(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static UserIdProvider from(Context context) {
        return new UserIdProvider(context);
    }

    public String getUserId() {
        String id = prefs.getString("pref_user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("pref_user_id", id).commit();
        }
        return id;
    }
}
