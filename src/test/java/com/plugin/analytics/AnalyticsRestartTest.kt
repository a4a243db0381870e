/*
 * Seeds the start_data preferences as an earlier launch would leave them, then starts the game.
 * Checks that ThinkingData receives the saved device id, play day and retention. Checks that
 * purchase totals, the web pay cache and the order cache work from the saved values. Stopping the
 * game writes the updated data back.
 */
package com.plugin.analytics

import com.facebook.internal.AgePolicy
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** A later launch: the start data an earlier one saved is read back, and changes are saved again. */
class AnalyticsRestartTest : GameTest() {
    @Test
    fun aLaterStartSeesTheSavedStartData() {
        val day = 24 * 3600 * 1000L
        val now = System.currentTimeMillis()
        // Installed three days ago, last opened a day ago, on play day 4, so this launch should be
        // play day 5 and retention day 3.
        val saved = JSONObject().put("installTime", now - 3 * day).put("playDay", 4).put("lastOpenDate", now - day)
            .put("deviceId", "device-1").put("purchaseCount", 2).put("purchaseSum", 9.5).put("policyAge", 18)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("start_data", 0)
        prefs.edit().putString("start_data", saved.toString()).commit()
        serve(JSONObject())
        setMeta("analytics_tga_appkey", "td-key")
        setMeta("url_td", "http://127.0.0.1/td")
        startGame()

        val calls = allStubCalls()
        assertTrue(calls.toString(), calls.contains("thinkingdata: identify(device-1)"))
        assertTrue(calls.toString(), calls.any {
            it.startsWith("thinkingdata: user_set(") && it.contains("\"sdk_play_day\":5") && it.contains("\"sdk_retention_day\":3")
        })
        // With saved start data present, no new_device event is tracked.
        assertFalse(calls.toString(), calls.any { it.startsWith("thinkingdata: track(new_device") })
        // The saved policyAge of 18 leaves the age verified; ConsentTest shows that a value of 2
        // leaves it unverified.
        assertTrue(AgePolicy.isAgeVerified())

        // The saved count 2 plus 1 gives 3, and the saved sum 9.5 plus 0.5 gives 10.0.
        assertEquals(3, SDKBridge.addAndGetPurchaseCount(1))
        assertEquals(10.0, SDKBridge.addAndGetPurchaseSum(0.5), 1e-9)
        assertEquals("", SDKBridge.readWebPayCache())
        SDKBridge.saveWebPayCache("""{"cc":"US"}""")
        SDKBridge.saveOrderConfig("order-1")
        assertEquals("""{"cc":"US"}""", SDKBridge.readWebPayCache())
        assertEquals("order-1", SDKBridge.readOrderConfig())
        // Pausing and stopping writes start_data again, now holding the added purchase and the new
        // play day.
        game.pause().stop()
        val again = JSONObject(prefs.getString("start_data", null)!!)
        assertEquals(3, again.getInt("purchaseCount"))
        assertEquals(5, again.getInt("playDay"))
    }
}
