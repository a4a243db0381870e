package com.calbetor.lib.base;

import android.util.Log;

import java.util.List;

public class SDKInfo {
    private static final String TAG = "SDK";

    /** Logs message at debug level, prefixed with its tags: "[AD][admob] loading success". */
    public static void dInternal(List<String> tags, Object message) {
        StringBuilder text = new StringBuilder();
        for (String tag : tags) {
            text.append('[').append(tag).append(']');
        }
        // Every line goes under the single tag SDK, so log filters can pick out the plug-in by it.
        Log.d(TAG, text.append(' ').append(message).toString());
    }
}
