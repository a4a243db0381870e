package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class IronSourceTest : GameTest() {
    @Test
    fun interstitialAndRewardedInstancesHearOnlyTheirOwnCallbacks() {
        serve(JSONObject().put("Interstitial", list(entry("IronSource", "iskey$11", 2.0)))
            .put("RewardVideo", list(entry("IronSource", "iskey$22", 4.0))))
        startGame()
        // The first round runs before the SDK's init has answered, so it fails without asking the
        // SDK; the host's first calls ask again.
        assertTrue(allStubCalls().none { it.contains("load") })
        assertFalse(AdManager2.showInterstitial("menu"))
        assertFalse(AdManager2.showRewardVideo("level1"))
        advance(2)
        // The failed reward video show gives rewardVideoFailed, and the load asked for again then
        // gives rewardVideoReady.
        assertEquals(listOf("rewardVideoFailed", "rewardVideoReady"), activity.heard)
        newStubCalls()
        // Each call returns the IronSource calls since the previous newStubCalls().
        val calls = { newStubCalls().filter { it.startsWith("ironsource") } }

        assertTrue(AdManager2.showInterstitial("menu"))
        advance(2)
        assertEquals(listOf("ironsource: showISDemandOnlyInterstitial 11", "ironsource: loadISDemandOnlyInterstitial 11"), calls())
        // The interstitial show and reload add no host events, so heard stays at two.
        assertEquals(2, activity.heard.size)

        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        assertEquals(listOf("ironsource: showISDemandOnlyRewardedVideo 22", "ironsource: loadISDemandOnlyRewardedVideo 22"), calls())
        // Only the reward video adds completed and then ready.
        assertEquals(listOf("rewardVideoCompleted", "rewardVideoReady"), activity.heard.drop(2))
        assertTrue(AdManager2.showAd(AdType.Interstitial))
        // No recorded call contains tf_click_ad after these shows and loads.
        assertTrue("a load is no click", allStubCalls().none { it.contains("tf_click_ad") })
    }
}
