/*
 * Checks that, with smartload on, a BidMachine source that gets no fill sends the slot to the next
 * one. This covers a fixed-then-bid interstitial and a bid-then-fixed rewarded. It also checks
 * that the failed fixed source is not asked again when the interstitial reloads after its show.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class BidMachineNoFillTest : GameTest() {
    @Test
    fun aNoFillEndsThatSourceIsMarkedAndTheSlotMovesOn() {
        serve(JSONObject()
            .put("Interstitial", list(entry("BidMachine", "source\$inter", 3.0), entry("BidMachineBid", "seller\$bidInter", 1.0)))
            .put("RewardVideo", list(entry("BidMachineBid", "seller\$bidReward", 5.0), entry("BidMachine", "source\$reward", 1.0))),
            JSONObject().put("smartload", true))
        // The keys are the placement names after "$", so the higher-ranked source in each slot
        // fails.
        StandIn.setNoFill("inter", true)
        StandIn.setNoFill("bidReward", true)
        startGame()

        val asked = allStubCalls()
        for (placement in listOf("inter", "bidInter", "bidReward", "reward")) {
            // The space after the placement name stops "inter" from matching a longer name that
            // begins with it.
            assertTrue(asked.toString(), asked.any { it.startsWith("bidmachine: ") && it.contains(".load placement=$placement ") })
        }
        assertEquals(listOf("rewardVideoReady"), activity.heard.distinct())
        newStubCalls()

        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        assertTrue(calls.toString(), calls.contains("bidmachine: InterstitialAd.show bidInter") && calls.contains("bidmachine: RewardedAd.show reward"))
        // Only the log since the drain is checked, so no load for placement inter means the reload
        // round passed over the flagged source.
        assertFalse("the no-fill source is marked and skipped in the next round", calls.any { it.contains("placement=inter ") })
    }
}
