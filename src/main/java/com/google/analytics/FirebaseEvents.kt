package com.google.analytics

import android.os.Bundle

/** The plug-in's own Firebase events. */
object FirebaseEvents {
    fun logEvent(name: String, params: Bundle?) {
        // A null or empty name is dropped by FirebaseManager.
        FirebaseManager.logEvent(name, params)
    }
}
