// Stand-in for FirebaseMessaging: the token task completes with a token made on this device.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /**
     * Unlike Firebase's, new per process.
     */
    static final String TOKEN = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return new Task<>(TOKEN, null);
    }
}
