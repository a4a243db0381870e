/*
 * The postBidConfig holds only a fyber section, so apart from the AppLovin sources only fyber
 * receives ad requests. A network without a section, such as AdMob, is never asked. Each recorded
 * call is cut to its network prefix before the colon, and the result is compared as a set.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class PostBidNoSectionTest : GameTest() {
    @Test
    fun aNetworkWithoutAPostBidSectionIsNotAsked() {
        val postBid = JSONObject().put("fyber", JSONObject().put("key", "fyber-app").put("int", "fyber-inter").put("rew", "fyber-reward"))
        serve(JSONObject()
            .put("Interstitial", list(entry("Applovin", "sdk-key\$inter", 1.0)))
            .put("RewardVideo", list(entry("Applovin", "sdk-key\$reward", 1.0))),
            JSONObject().put("postBidConfig", postBid.toString()))
        startGame()

        assertEquals(setOf("applovin", "fyber"),
            allStubCalls().filter { "loadAd" in it || "requestAd" in it }.map { it.substringBefore(":") }.toSet())
    }
}
