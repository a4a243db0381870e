package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class InMobiBidNoFillTest : GameTest() {
    @Test
    fun aNoFillIsMarkedAndTheSlotMovesOn() {
        // The part after the dollar sign, 104, is the placement id that the load uses.
        serve(JSONObject().put("RewardVideo", list(entry("InMobiBid", "acct$104", 4.0), entry("Admob", "unit/reward", 3.0))))
        StandIn.setNoFill("inmobi", true)
        startGame()

        assertEquals(listOf("inmobi: interstitial load placementId=104", "admob: RewardedAd.load unit=unit/reward"),
            allStubCalls().filter { it.contains("load") })
        // The InMobi source stays marked no fill while the Admob one serves the show.
        assertTrue(AdManager2.configCache.getAdsForType(AdType.RewardVideo).first { it.channel == AdNetwork.InMobiBid }.isNoFill)
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(1)
        assertTrue(allStubCalls().contains("admob: RewardedAd.show unit=unit/reward"))
    }
}
