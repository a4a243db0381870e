package com.google.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.calbetor.lib.base.kotlin.AppUtil

/** Tells Adjust when the game's activities come to the front and leave it, which makes its sessions. */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    fun init(app: Application) {
        // Without the app token Adjust stays off (AttributionInitializer), so there is nothing to tell.
        if (AppUtil.getMetaString("adjust_app_token").isEmpty()) return
        // Registered on the Application, so every activity of the app is reported, not only the
        // game's.
        app.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Only resume and pause feed Adjust's sessions; the other callbacks have nothing to report.
     */
    override fun onActivityResumed(activity: Activity) = Adjust.onResume()

    override fun onActivityPaused(activity: Activity) = Adjust.onPause()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
