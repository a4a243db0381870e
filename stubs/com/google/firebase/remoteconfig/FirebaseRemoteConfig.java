/**
 * Stand-in for Firebase Remote Config: a fetch succeeds on the main looper and activates the values a
 * test set, and for the other keys those given on the start command as a JSON object
 * (-Dremote.config={...}); keys without a value answer with Firebase's defaults ("", 0, false).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandIn;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> SERVED = new ConcurrentHashMap<>();
    private final Map<String, String> active = new ConcurrentHashMap<>();

    /** For tests only: the value the server holds for the key. */
    public static void setRemoteValue(String key, String value) {
        SERVED.put(key, value);
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        try {
            JSONObject given = new JSONObject(System.getProperty("remote.config", "{}"));
            for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                String key = keys.next();
                active.put(key, given.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("-Dremote.config is no JSON object", e);
        }
        active.putAll(SERVED);
        StandIn.log("firebase", "fetchAndActivate " + active);
        return Task.forResult(true);
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = active.get(key);
        return value == null ? 0L : Long.parseLong(value);
    }

    public double getDouble(String key) {
        String value = active.get(key);
        return value == null ? 0.0 : Double.parseDouble(value);
    }

    public boolean getBoolean(String key) {
        // Only "true" in any case counts; Firebase also accepts values such as "1" and "yes".
        return Boolean.parseBoolean(active.get(key));
    }
}
