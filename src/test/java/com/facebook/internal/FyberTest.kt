package com.facebook.internal

import android.view.ViewGroup
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class FyberTest : GameTest() {
    @Test
    fun everyFormatLoadsShowsAndLoadsAgain() {
        serve(JSONObject().put("Banner", list(entry("Fyber", "app\$banner", 1.0)))
            .put("Interstitial", list(entry("Fyber", "app\$inter", 2.0)))
            .put("Open", list(entry("Fyber", "app\$open", 3.0)))
            .put("RewardVideo", list(entry("Fyber", "app\$reward", 4.0))))
        startGame()
        assertEquals(listOf("rewardVideoReady"), activity.heard)

        AdManager2.showBanner("bottom")
        advance(1)
        val spotView = (bannerContainer()!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        // Once shown, the banner's spot view holds exactly one child.
        assertEquals(1, spotView.childCount)

        newStubCalls()
        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        for (spot in listOf("inter", "open", "reward"))
            // Each show must come before the last request for the same spot, so every show is
            // followed by a new request with floor 0.0.
            assertTrue(calls.toString(), calls.indexOf("fyber: show spotId=$spot") in 0 until calls.lastIndexOf("fyber: requestAd spotId=$spot floor=0.0"))
        // The reward video adds completed, and its reload adds a second ready.
        assertEquals(listOf("rewardVideoReady", "rewardVideoCompleted", "rewardVideoReady"), activity.heard)

        StandIn.setUserSkips("fyber", true)
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        // Index 3 is the first event after the three heard above.
        assertEquals("rewardVideoFailed", activity.heard[3])
    }
}
