/*
 * Checks that a no-fill from one Algorix source sends the slot on to the next listed source, in
 * both orders: bid then fixed for the interstitial, fixed then bid for the rewarded. Afterwards
 * each show must reach the source that filled.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class AlgorixNoFillTest : GameTest() {
    @Test
    fun aNoFillEndsThatSourceAndTheSlotMovesOn() {
        serve(JSONObject()
            .put("Interstitial", list(entry("AlgorixBid", "b\$p\$a\$bidInter", 3.0), entry("Algorix", "s\$a\$r\$inter", 2.0)))
            .put("RewardVideo", list(entry("Algorix", "s\$a\$r\$reward", 4.0), entry("AlgorixBid", "b\$p\$a\$bidReward", 1.0))))
        // The no-fill keys are the last unit segments bidInter and reward, so the higher-ranked
        // source in each slot fails.
        StandIn.setNoFill("bidInter", true)
        StandIn.setNoFill("reward", true)
        startGame()

        val asked = allStubCalls()
        for (load in listOf("interstitial load bidInter", "interstitial load inter", "rewarded load reward", "rewarded load bidReward")) {
            assertTrue(asked.toString(), asked.contains("algorix: $load"))
        }
        // Only rewarded readies reach the game, even though its first source failed.
        assertEquals(listOf("rewardVideoReady"), activity.heard.distinct())
        newStubCalls()
        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(1)
        val calls = newStubCalls()
        // The interstitial show must reach the fixed unit, and the rewarded show must reach the
        // bid unit.
        assertTrue(calls.toString(), calls.contains("algorix: interstitial show inter") && calls.contains("algorix: rewarded showVideo bidReward"))
    }
}
