package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class FacebookRewardedTest : GameTest() {
    @Test
    fun rewardedCompletesWithTheRewardAndFailsWithout() {
        serve(JSONObject().put("RewardVideo", list(entry("Facebook", "1001_5005", 4.0))))
        startGame()
        assertEquals(listOf("rewardVideoReady"), activity.heard)
        assertTrue(allStubCalls().contains("facebook: RewardedVideoAd.loadAd 1001_5005 bid=standin-bid:1001_5005 cache=null"))
        newStubCalls()

        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        // The show adds rewardVideoCompleted, and the reload adds a second rewardVideoReady.
        assertEquals(listOf("rewardVideoReady", "rewardVideoCompleted", "rewardVideoReady"), activity.heard)
        // Only the show and then the win notice pass this filter.
        assertEquals(listOf("facebook: RewardedVideoAd.show 1001_5005", "facebook: BidWithNotification.notifyWin standin-bid:1001_5005"),
            newStubCalls().filter { it.contains(".show") || it.contains("notify") })

        StandIn.setUserSkips("facebook", true)
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        // Index 3 is the first event after the three heard above.
        assertEquals("rewardVideoFailed", activity.heard[3])
    }
}
