/*
 * Logs to Android logcat and to a parallel file log, but only after initialize has set a single
 * enabled flag, which it does when it finds a marker file in the cache directory. The three level
 * methods and logException each check that flag. Each then passes the message to
 * CacheFileNameHelper.writeLog with a one-letter level code before printing to logcat. Until the
 * marker is found, every call returns without output. Once it is found, the level filter is
 * cleared so every level passes.
 */
package com.nornelix.ad.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nornelix.base.AlxLogLevel;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AppLogger {

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static String logTag = null;

    public static Context context;

    /**
     * Stays false until initialize finds the marker; nothing in this class sets it back to false.
     */
    public static boolean enabled;

    // Logging is switched on when a marker file exists in the cache directory.
    public static void initialize(Context context) {
        try {
            if (context != null) {
                String cacheDir = CacheFileNameHelper.getCacheDir(context);
                if (cacheDir != null) {
                    if (new File(cacheDir + "/" + "00000000").exists()) {
                        BooleanDefaults.defaultFlag = Boolean.TRUE;
                        enabled = true;
                        // A null filter makes isLoggable accept every level.
                        LogConfig.levelFilter = null;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void logDebug(AlxLogLevel level, String tag, String message) {
        if (isLoggable(message, level)) {
            String logName = LogConfig.logName;
            CacheFileNameHelper.writeLog(logTag, "d", tag, message);
            // Messages over 3000 characters are split into chunks tagged with their start offset:
            // a 7000-character message under tag "Ad" is printed as Ad0 and Ad3000 with 3000
            // characters each and Ad6000 with the last 1000, while a message of exactly 3000 is
            // printed whole.
            if (message.length() > 3000) {
                for (int i = 0; i < message.length(); i += 3000) {
                    if (i + 3000 < message.length()) {
                        Log.d(tag + i, message.substring(i, i + 3000));
                    } else {
                        Log.d(tag + i, message.substring(i, message.length()));
                    }
                }
            } else {
                Log.d(tag, message);
            }
        }
    }

    public static void logInfo(AlxLogLevel level, String tag, String message) {
        if (isLoggable(message, level)) {
            String logName = LogConfig.logName;
            CacheFileNameHelper.writeLog(logTag, "i", tag, message);
            if (message.length() > 3000) {
                for (int i = 0; i < message.length(); i += 3000) {
                    if (i + 3000 < message.length()) {
                        Log.i(tag + i, message.substring(i, i + 3000));
                    } else {
                        Log.i(tag + i, message.substring(i, message.length()));
                    }
                }
            } else {
                Log.i(tag, message);
            }
        }
    }

    public static void logError(AlxLogLevel level, String tag, String message) {
        if (isLoggable(message, level)) {
            String logName = LogConfig.logName;
            CacheFileNameHelper.writeLog(logTag, "e", tag, message);
            if (message.length() > 3000) {
                for (int i = 0; i < message.length(); i += 3000) {
                    if (i + 3000 < message.length()) {
                        Log.e(tag + i, message.substring(i, i + 3000));
                    } else {
                        Log.e(tag + i, message.substring(i, message.length()));
                    }
                }
            } else {
                Log.e(tag, message);
            }
        }
    }

    /**
     * Ignores the level filter and needs only enabled; the file log gets the full stack trace
     * text, while logcat gets an empty message with the throwable attached.
     */
    public static void logException(String tag, Exception throwable) {
        if (!enabled) {
            return;
        }
        String logName = LogConfig.logName;
        String message = Log.getStackTraceString(throwable);
        CacheFileNameHelper.writeLog(logTag, "e", tag, message);
        Log.e(tag, "", throwable);
    }

    public static boolean isLoggable(String message, AlxLogLevel level) {
        if (!enabled || TextUtils.isEmpty(message)) {
            return false;
        }

        // With logging on and a non-empty message, a null level or a null filter passes; otherwise
        // the level's numeric value, as text, must appear within the filter string.
        return level == null || LogConfig.levelFilter == null || LogConfig.levelFilter.contains(level.getValue() + "");
    }
}
