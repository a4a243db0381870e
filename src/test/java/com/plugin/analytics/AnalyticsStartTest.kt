/*
 * A first launch with nothing saved initialises ThinkingData from the meta-data key and server,
 * sets play day 1 and tracks new_device. Online time is counted only while the game runs, and the
 * start data is saved when the game stops.
 */
package com.plugin.analytics

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AnalyticsStartTest : GameTest() {
    @Test
    fun startInitialisesThinkingDataCountsOnlineTimeAndSavesTheStartData() {
        serve(JSONObject())
        setMeta("analytics_tga_appkey", "td-key")
        setMeta("url_td", "http://127.0.0.1/td")
        startGame()
        val calls = allStubCalls()
        assertTrue(calls.toString(), calls.contains("thinkingdata: sharedInstance(td-key, http://127.0.0.1/td, NORMAL)"))
        assertTrue(calls.toString(), calls.any { it.startsWith("thinkingdata: user_set(") && it.contains("\"sdk_play_day\":1") })
        assertTrue(calls.toString(), calls.any { it.startsWith("thinkingdata: track(new_device") })

        val online = AnalyticsControl.getOnlineTime()
        advance(30)
        // getOnlineTime counts minutes: 30 advanced seconds add 0.5, within 0.05.
        assertEquals("half a minute online", online + 0.5, AnalyticsControl.getOnlineTime(), 0.05)
        game.pause().stop()
        val stopped = AnalyticsControl.getOnlineTime()
        advance(30)
        // After pause and stop the counter stays frozen through another 30 seconds.
        assertEquals("no counting while stopped", stopped, AnalyticsControl.getOnlineTime(), 0.0)

        val saved = JSONObject(activity.getSharedPreferences("start_data", 0).getString("start_data", null)!!)
        assertEquals(1, saved.getInt("playDay"))
        // installTime is a millisecond timestamp taken during this run, so it falls within the
        // last minute.
        assertTrue(saved.getLong("installTime") > System.currentTimeMillis() - 60_000)
    }
}
