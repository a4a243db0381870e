package com.calbetor.lib.firebase;

import android.content.Context;

import com.calbetor.lib.base.kotlin.AppUtil;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The plug-in's bridge to Firebase Remote Config and Cloud Messaging. Remote values count once
 * init's fetch has been activated; until then the helper answers with its defaults.
 */
public class FirebaseBridge {
    /**
     * Written by the fetch's completion listener and read from whatever thread asks; false until a
     * fetch succeeds.
     */
    private static volatile boolean remoteConfigEnabled;

    /**
     * Tested by class name, so callers can check before calling init or the getters.
     */
    public static boolean isAvailable() {
        return AppUtil.INSTANCE.canGetClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
    }

    public static boolean isMessagingAvailable() {
        return AppUtil.INSTANCE.canGetClass("com.google.firebase.messaging.FirebaseMessaging");
    }

    public static void init(Context context) {
        // A failed fetch leaves remote config off; a later init can turn it on.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(task -> remoteConfigEnabled = task.isSuccessful());
    }

    public static boolean isRemoteConfigEnabled() {
        return remoteConfigEnabled;
    }

    public static String getString(String key) {
        // Before activation these give the set defaults, or empty, 0 and false for keys without
        // one.
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public static long getLong(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

    public static double getDouble(String key) {
        return FirebaseRemoteConfig.getInstance().getDouble(key);
    }

    public static boolean getBoolean(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    /** Subscribes to the push topic when on, else unsubscribes. */
    public static void setPushStatus(boolean on, String topic) {
        if (on) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }
}
