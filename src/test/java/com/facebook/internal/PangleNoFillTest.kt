/*
 * Three rewarded Pangle sources load highest price first: the 3.0 bid source, then 2.0, then 1.0.
 * The first two report no fill, so the slot moves on each time, and the cheap source fills and
 * completes its reward on show. The isNoFill flags read false, false, true against the configured
 * order, so only the plain TikTok "mid" source is marked; the TikTokBid source that also failed is
 * not.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class PangleNoFillTest : GameTest() {
    @Test
    fun noFillEndsTheSourceMarksItAndTheSlotMovesOn() {
        serve(JSONObject().put("RewardVideo", list(entry("TikTok", "app\$cheap", 1.0),
            entry("TikTokBid", "app\$bid", 3.0), entry("TikTok", "app\$mid", 2.0))))
        StandIn.setNoFill("bid", true)
        StandIn.setNoFill("mid", true)
        startGame()

        assertEquals(listOf("bid", "mid", "cheap").map { "pangle: PAGRewardedAd.loadAd $it" },
            allStubCalls().filter { it.contains(".loadAd") })
        assertEquals(listOf(false, false, true), AdManager2.configCache.getAdsForType(AdType.RewardVideo).map { it.isNoFill })
        newStubCalls()
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(1)
        assertTrue(newStubCalls().contains("pangle: PAGRewardedAd.show cheap"))
        assertTrue(activity.heard.contains("rewardVideoCompleted"))
    }
}
