package com.google.analytics

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics

/** Firebase Analytics at start: the player's Firebase id is its app instance id. */
object FirebaseTracker {
    private var analytics: FirebaseAnalytics? = null

    fun init(app: Application) {
        analytics = FirebaseAnalytics.getInstance(app)
    }

    /** The listener hears the id once Firebase has it, or null where it has none. */
    fun addUserIdListener(listener: (String?) -> Unit) {
        // Before init nothing happens and the listener is never called; a failed task gives null.
        analytics?.appInstanceId?.addOnCompleteListener { listener(if (it.isSuccessful) it.result else null) }
    }
}
