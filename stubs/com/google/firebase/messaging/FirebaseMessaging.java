/** Stand-in for Firebase Cloud Messaging: one registration token per run; logs topic subscriptions. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

import standin.StandIn;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /**
     * New random token per run here; FCM keeps its token across launches.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        StandIn.log("firebase", "getToken() -> " + token);
        return Task.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        StandIn.log("firebase", "subscribeToTopic(" + topic + ")");
        return Task.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        StandIn.log("firebase", "unsubscribeFromTopic(" + topic + ")");
        return Task.forResult(null);
    }
}
