package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class MintegralBidNoFillTest : GameTest() {
    @Test
    fun aLoadNoFillAfterAWonBidIsMarkedAndTheSlotMovesOn() {
        // The load logs no placement, only the unit u4, and the no fill is set by that unit.
        serve(JSONObject().put("RewardVideo", list(entry("MintegralBid", "mk\$ma\$u4", 1.0), entry("Admob", "unit/reward", 3.0))))
        StandIn.setPrice("mintegral", 5.0)
        StandIn.setNoFill("u4", true)
        startGame()

        // The 5.0 bid beat Admob's 3.0, but the load from its token had no fill, so Admob loaded
        // next.
        assertEquals(listOf("mintegral: MBBidRewardVideoHandler.loadFromBid null/u4 token=token-u4", "admob: RewardedAd.load unit=unit/reward"),
            allStubCalls().filter { it.contains("load", ignoreCase = true) })
        assertTrue(AdManager2.configCache.getAdsForType(AdType.RewardVideo).first { it.channel == AdNetwork.MintegralBid }.isNoFill)
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(1)
        assertTrue(allStubCalls().contains("admob: RewardedAd.show unit=unit/reward"))
    }
}
