/*
 * Writes analytics debug lines to logcat under tag Analytics, prefixed "[tag]".
 */
package com.google.analytics

import android.util.Log

object Logger {
    fun log(tag: String, msg: String) {
        Log.d("Analytics", "[$tag] $msg")
    }
}
