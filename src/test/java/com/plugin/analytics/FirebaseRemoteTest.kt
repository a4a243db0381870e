/*
 * Checks that remote-config values set through FirebaseRemoteConfig.setRemoteValue before start
 * reach FirebaseHelper's typed getters once the game has fetched and activated them, with empty or
 * zero results for keys never set. It then lists this process as a ':push' sub-process and checks
 * that init starts nothing there, while push switches still turn into topic subscribe and
 * unsubscribe calls.
 */
package com.plugin.analytics

import android.app.ActivityManager
import android.os.Process
import com.calbetor.lib.firebase.FirebaseHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FirebaseRemoteTest : GameTest() {
    @Test
    fun remoteValuesArriveAtStartAndPushTopicsFollowTheSwitch() {
        FirebaseRemoteConfig.setRemoteValue("title", "Spring")
        FirebaseRemoteConfig.setRemoteValue("level_cap", "50")
        FirebaseRemoteConfig.setRemoteValue("bonus", "1.5")
        FirebaseRemoteConfig.setRemoteValue("event_on", "true")
        // An empty AdControl is enough to give the game a config server to start against;
        // startGame then runs three seconds of main-looper ticks, within which the fetch must be
        // logged.
        serve(JSONObject())
        startGame()

        assertTrue(allStubCalls().any { it.startsWith("firebase: fetchAndActivate") })
        assertEquals("Spring", FirebaseHelper.getRemoteString("title"))
        assertEquals(50L, FirebaseHelper.getRemoteLong("level_cap"))
        assertEquals(1.5, FirebaseHelper.getRemoteDouble("bonus"), 0.0)
        assertTrue(FirebaseHelper.getRemoteBoolean("event_on"))
        // A key that was never set reads as the empty string and as 0, not as an error.
        assertEquals("", FirebaseHelper.getRemoteString("missing"))
        assertEquals(0L, FirebaseHelper.getRemoteLong("missing"))

        val activityManager = activity.getSystemService(ActivityManager::class.java)
        // The only running process is the package name plus ':push' with this process's pid, so
        // the code under test finds itself outside the main process.
        shadowOf(activityManager).setProcesses(listOf(ActivityManager.RunningAppProcessInfo("${activity.packageName}:push", Process.myPid(), null)))
        // Drains the log so that the check below sees only what init logs.
        newStubCalls()
        FirebaseHelper.init(activity)
        assertTrue("no start outside the main process", newStubCalls().isEmpty())
        // setPushStatus(true) with no topic subscribes to daily1_ followed by getGMT(); false with
        // "news" unsubscribes from that topic, in call order.
        FirebaseHelper.setPushStatus(true)
        FirebaseHelper.setPushStatus(false, "news")
        assertEquals(listOf("firebase: subscribeToTopic(daily1_${FirebaseHelper.getGMT()})", "firebase: unsubscribeFromTopic(news)"),
            newStubCalls())
    }
}
