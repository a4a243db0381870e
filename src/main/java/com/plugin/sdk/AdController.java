package com.plugin.sdk;

import android.app.Activity;

import com.facebook.internal.AdContextHolder;

import java.lang.ref.WeakReference;

/**
 * The host's handle on the plug-in. The game calls attachActivity in its Activity's onCreate, then
 * AdManager2.initialize(activity, config).
 */
public class AdController {
    /** The banner position that shows no banner; the host passes "top" or "bottom" to show one. */
    public static final String ADPOS_NONE = "none";

    /**
     * Held weakly, so a finished Activity can be collected; getActivity may then return null.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    public static void attachActivity(Activity gameActivity) {
        activity = new WeakReference<>(gameActivity);
        // Only the application context is kept globally, so the Activity itself is not held by it.
        AdContextHolder.INSTANCE.setAdContext(gameActivity.getApplicationContext());
    }

    public static Activity getActivity() {
        return activity.get();
    }
}
