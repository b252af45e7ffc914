// Stand-in for Firebase Cloud Messaging: there is no messaging service here, so no token.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** A task that fails: no messaging service here. */
    public Task<String> getToken() {
        return Task.forException(new IllegalStateException("No messaging service"));
    }

    /** Nothing to start: no messaging service here. */
    public void setAutoInitEnabled(boolean enabled) {
    }
}
