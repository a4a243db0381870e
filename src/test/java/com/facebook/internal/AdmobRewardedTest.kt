/*
 * Checks that a plain Admob rewarded unit reports completion when the user watches and failure
 * when StandIn makes the user skip, with a reload after the show.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class AdmobRewardedTest : GameTest() {
    @Test
    fun rewardedCompletesWithTheRewardAndFailsWithout() {
        serve(JSONObject().put("RewardVideo", list(entry("Admob", "unit/reward", 4.0))))
        startGame()
        assertEquals(listOf("rewardVideoReady"), activity.heard)
        newStubCalls()

        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        assertEquals(listOf("rewardVideoReady", "rewardVideoCompleted", "rewardVideoReady"), activity.heard)
        val calls = newStubCalls()
        // indexOf for the show and lastIndexOf for the load require the reload that follows the
        // show to appear later in the log.
        assertTrue(calls.toString(), calls.indexOf("admob: RewardedAd.show unit=unit/reward") <
            calls.lastIndexOf("admob: RewardedAd.load unit=unit/reward"))

        StandIn.setUserSkips("admob", true)
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        // heard already holds three events (ready, completed, ready), so index 3 is the first
        // event of the skipped show.
        assertEquals("rewardVideoFailed", activity.heard[3])
    }
}
