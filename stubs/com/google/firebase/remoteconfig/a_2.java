// Stand-in for the obfuscated Firebase Remote Config (com.google.firebase.remoteconfig.a_2): its
// boolean read over FirebaseRemoteConfig's values.
package com.google.firebase.remoteconfig;

public class a_2 {
    /** The value of key as a boolean. */
    public boolean j(String key) {
        return Boolean.parseBoolean(FirebaseRemoteConfig.getInstance().getValue(key).asString());
    }
}
