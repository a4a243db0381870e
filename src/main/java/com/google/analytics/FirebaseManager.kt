package com.google.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** The game's Firebase Analytics calls. */
object FirebaseManager {
    private val analytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(AppContext.get()) }

    fun setUserId(id: String) {
        analytics.setUserId(id)
    }

    /** An event of Firebase's own list, such as "ad_impression". */
    fun logStandardEvent(name: String?, params: Bundle?) = logEvent(name, params)

    fun logEvent(name: String?, params: Bundle?) {
        // Null or empty names are skipped rather than sent.
        if (!name.isNullOrEmpty()) analytics.logEvent(name, params)
    }

    fun setUserProperty(name: String?, value: String?) {
        // A null value is passed on, which clears the property in Firebase.
        if (!name.isNullOrEmpty()) analytics.setUserProperty(name, value)
    }
}
