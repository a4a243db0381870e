/*
 * Wraps FirebaseBridge so callers get remote-config values, push-topic switching and startup
 * without checking availability themselves. Each remote getter falls back to a fixed default (0.0,
 * 0L, empty string, false) when remote config is disabled. The push calls do nothing without
 * messaging support, and the default topic is built from the hour offset that getGMT computes.
 */
package com.calbetor.lib.firebase;

import android.content.Context;

import com.calbetor.lib.base.Tools;

import java.util.Calendar;

public class FirebaseHelper
{
    public static double getRemoteDouble(final String key) {
        double value = 0.0;
        if (FirebaseBridge.isRemoteConfigEnabled()) {
            value = FirebaseBridge.getDouble(key);
        }
        return value;
    }
    
    public static long getRemoteLong(final String key) {
        long value = 0L;
        if (FirebaseBridge.isRemoteConfigEnabled()) {
            value = FirebaseBridge.getLong(key);
        }
        return value;
    }
    
    public static String getRemoteString(final String key) {
        String value = "";
        if (FirebaseBridge.isRemoteConfigEnabled()) {
            value = FirebaseBridge.getString(key);
        }
        return value;
    }
    
    /**
     * Turns the zone offset in milliseconds into whole hours, truncating toward zero: 19800000 ms
     * for +5:30 gives 5, and -12600000 for -3:30 gives -3. The offset is the one in effect at
     * instant 0, not at the current time.
     */
    public static int getGMT() {
        try {
            return Calendar.getInstance().getTimeZone().getOffset(0L) / 1000 / 3600;
        }
        catch (Exception ex) {
            return 0;
        }
    }
    
    public static boolean getRemoteBoolean(final String key) {
        return FirebaseBridge.isRemoteConfigEnabled() && FirebaseBridge.getBoolean(key);
    }
    
    public static void init(final Context context) {
        // Returns early when Tools.inProcess rejects the package-name process, so setup then does
        // not happen.
        if (!Tools.inProcess(context, context.getPackageName())) {
            return;
        }
        if (FirebaseBridge.isAvailable()) {
            FirebaseBridge.init(context);
        }
    }
    
    public static void setPushStatus(final boolean on) {
        // The topic is "daily1_" plus the hour offset, for example daily1_5 or daily1_-3.
        setPushStatus(on, "daily1_" + getGMT());
    }
    
    public static void setPushStatus(final boolean on, final String topic) {
        if (FirebaseBridge.isMessagingAvailable()) {
            FirebaseBridge.setPushStatus(on, topic);
        }
    }
}
