/** Stand-in for Firebase Cloud Messaging: one registration token per run. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

import standin.StandIn;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        StandIn.log("firebase", "getToken() -> " + token);
        return Task.forResult(token);
    }
}
