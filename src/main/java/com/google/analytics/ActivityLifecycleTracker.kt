/*
 * Counts started activities to tell when the app moves between foreground and background, opening
 * a session when the count goes from 0 to 1 and closing it when it drops back to 0. The first
 * session starts a timer, and each tick adds to the session counter and to the online time kept in
 * AnalyticsStore; later sessions send a "new_session" event instead. Closing a session reports its
 * tick count, marks the store offline and saves start data, at most once per second. register must
 * run first, since it installs the callbacks and reads the view-event flag and launch activity
 * name.
 */
package com.google.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.calbetor.lib.firebase.FirebaseHelper
import com.calbetor.lib.base.TimerTools
import com.calbetor.lib.base.kotlin.AppUtil
import org.json.JSONObject

object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Activities between onStart and onStop; zero means the app is in the background.
     */
    private var activityCount = 0
    /**
     * Timer ticks since the current session began, reset when a session starts or ends.
     */
    private var sessionTime = 0
    /**
     * Cleared by the first startSession, so the timer is started only then and only later sessions
     * emit "new_session".
     */
    private var firstLaunch = true
    private var lastTickTime = 0L
    private var lifecyclePending = true
    private var launchClassName: String = ""
    private var viewEventEnabled = true

    fun register(application: Application) {
        // Meta-data with a default of false replaces the field's initial true.
        viewEventEnabled = AppUtil.getMetaBoolean("sdk_view_event", false)
        this.launchClassName = AppUtil.getLaunchClassName()
        application.registerActivityLifecycleCallbacks(this)
    }

    fun startSession() {
        sessionTime = 0
        if (firstLaunch) {
            firstLaunch = false
            startTimer()
        } else {
            AnalyticsManager.track("new_session", null)
        }
        AnalyticsStore.isOnline = true
    }

    fun endSession() {
        val params = JSONObject().apply {
            try {
                put("sdk_session_time", sessionTime)
            } catch (e: Throwable) {
            }
        }
        AnalyticsManager.track("sdk_close_session", params.toString())
        sessionTime = 0
        AnalyticsStore.isOnline = false
        updateHeartbeat()
    }

    // Saves the start data at most once per second.
    fun updateHeartbeat() {
        val current = System.currentTimeMillis()
        // Strictly greater: with lastTickTime 5000, a call at 6000 saves nothing and one at 6001
        // saves.
        if (current - lastTickTime > 1000) {
            lastTickTime = current
            AnalyticsStore.saveStartData()
        }
    }

    fun startTimer() {
        TimerTools.startTimer(::onTimerTick)
    }

    // Runs only once, on the first activity creation.
    fun registerLifecycle() {
        // Guards the one-time setup against every later activity creation.
        if (!lifecyclePending) return
        lifecyclePending = false
        ActivityMonitor.init(AppContext.get().applicationContext as Application)
        FirebaseHelper.init(AppContext.get())
    }

    val isBackground: Boolean
        get() = activityCount == 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        registerLifecycle()
    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
        if (activityCount == 1) {
            startSession()
        }
        trackViewEvent(activity, "open")
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--
        if (activityCount == 0) {
            endSession()
        }
        trackViewEvent(activity, "close")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    private fun onTimerTick(arg: String) {
        sessionTime++
        AnalyticsStore.accumulateOnlineTime()
    }

    fun trackViewEvent(activity: Activity, action: String) {
        // The launch activity never produces view events.
        if (!viewEventEnabled || activity.localClassName == launchClassName) return
        val params = JSONObject().apply {
            try {
                put("sdk_view_name", activity.localClassName)
                put("sdk_view_action", action)
            } catch (e: Throwable) {
            }
        }
        AnalyticsManager.track("sdk_view_event", params.toString())
    }
}
