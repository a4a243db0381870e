package com.facebook.internal

/** Told each time a new ad config has been applied. */
object AdConfigObserver {
    fun onConfigApplied() {
        // Only logs, so each applied config shows as one debug line.
        AdLogger.logAdDebug(message = "ad config applied")
    }
}
