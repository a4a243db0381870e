/*
 * Holds the application context, which must be assigned before anything reads it, and gives the
 * activity registered with AdController, throwing when none is attached.
 */
package com.facebook.internal

import android.app.Activity
import android.content.Context
import com.plugin.sdk.AdController

object AdContextHolder {

    lateinit var adContext: Context

    val currentActivity: Activity
        get() {
            // The activity is looked up again on each read, so callers always get whatever
            // AdController holds at that moment.
            if (AdController.getActivity() == null) {
                throw RuntimeException("Call attachActivity in onCreate")
            }
            return AdController.getActivity()!!
        }
}
