package com.facebook.internal

import android.view.ViewGroup
import com.chartboost.sdk.ads.Banner
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class ChartBoostTest : GameTest() {
    @Test
    fun everyFormatLoadsShowsAndLoadsAgain() {
        serve(JSONObject().put("Banner", list(entry("ChartBoost", "app\$sig\$banner", 1.0)))
            .put("Interstitial", list(entry("ChartBoost", "app\$sig\$inter", 2.0)))
            .put("Open", list(entry("ChartBoost", "app\$sig\$open", 3.0)))
            .put("RewardVideo", list(entry("ChartBoost", "app\$sig\$reward", 4.0))))
        startGame()
        // Only the reward video tells the host it is ready; loading the other formats adds nothing
        // to activity.heard.
        assertEquals(listOf("rewardVideoReady"), activity.heard)

        // The returned calls are dropped here so the banner check below sees only what follows.
        newStubCalls()
        AdManager2.showBanner("bottom")
        advance(1)
        assertTrue((bannerContainer()!!.getChildAt(0) as ViewGroup).getChildAt(0) is Banner)
        assertEquals(listOf("chartboost: banner show location=banner"), newStubCalls().filter { it.startsWith("chartboost") })

        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        // For each format, the show must come before the last cache of the same location, so each
        // shown ad is followed by a new load.
        for ((ad, location) in listOf("interstitial" to "inter", "interstitial" to "open", "rewarded" to "reward"))
            assertTrue(calls.toString(), calls.indexOf("chartboost: $ad show location=$location") in
                0 until calls.lastIndexOf("chartboost: $ad cache location=$location"))
        // Completing the video adds rewardVideoCompleted, and the load that follows adds a second
        // rewardVideoReady.
        assertEquals(listOf("rewardVideoReady", "rewardVideoCompleted", "rewardVideoReady"), activity.heard)

        StandIn.setUserSkips("chartboost", true)
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        // Index 3 is the first event after the three heard above.
        assertEquals("rewardVideoFailed", activity.heard[3])

        StandIn.setShowFails("chartboost", true)
        assertTrue(AdManager2.showRewardVideo("level3"))
        advance(2)
        // Ready events from the reloads are filtered out, leaving one failure for the skip and one
        // for the failed show.
        assertEquals(listOf("rewardVideoFailed", "rewardVideoFailed"), activity.heard.drop(3).filter { it != "rewardVideoReady" })
    }
}
