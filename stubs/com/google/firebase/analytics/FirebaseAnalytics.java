/** Stand-in for Firebase Analytics: logs the events, user id and user properties it is given; one app instance id per run. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

import standin.StandIn;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /**
     * This stub draws a new random id per run; Firebase keeps the app instance id across launches.
     */
    private final String appInstanceId = UUID.randomUUID().toString();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StandIn.log("firebase", "logEvent(" + name + ", " + params + ")");
    }

    public void setUserId(String id) {
        StandIn.log("firebase", "setUserId(" + id + ")");
    }

    public void setUserProperty(String name, String value) {
        StandIn.log("firebase", "setUserProperty(" + name + ", " + value + ")");
    }

    public Task<String> getAppInstanceId() {
        StandIn.log("firebase", "getAppInstanceId() -> " + appInstanceId);
        return Task.forResult(appInstanceId);
    }
}
