/*
 * Exercises the AlgorixBid channel in every format and checks that the price a bid returns, not
 * the listed ecpm, decides its rank. StandIn prices algorix bids at 3.0, so the bid unit listed at
 * 0.5 outranks the fixed Algorix unit at 2.0, and only the bid unit is loaded. It then checks that
 * each show comes before its reload and that a skipped rewarded ad fails.
 */
package com.facebook.internal

import android.view.ViewGroup
import com.nornelix.api.AlxBannerView
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class AlgorixBidTest : GameTest() {
    /**
     * Builds a four-segment unit id joined by "$". The log names the unit by its last segment, as
     * in "interstitial load inter".
     */
    private fun unit(name: String) = "bidder\$pub\$app\$$name"

    @Test
    fun everyFormatBidsLoadsAndShowsAndTheBidPriceRanksIt() {
        serve(JSONObject().put("Banner", list(entry("AlgorixBid", unit("banner"), 1.0)))
            .put("Interstitial", list(entry("AlgorixBid", unit("inter"), 0.5), entry("Algorix", "site\$app\$eu\$fixed", 2.0)))
            .put("Open", list(entry("AlgorixBid", unit("open"), 3.0)))
            .put("RewardVideo", list(entry("AlgorixBid", unit("reward"), 4.0))))
        StandIn.setPrice("algorix", 3.0)
        startGame()
        val started = newStubCalls()
        assertTrue(started.toString(), started.contains("algorix: interstitial load inter"))
        assertFalse("the bid of 3.0 ranks above the fixed 2.0", started.contains("algorix: interstitial load fixed"))
        // Every event heard during start must be a rewarded ready. Only the kind is checked, not
        // the count, because a bid ad can report ready more than once.
        assertTrue(activity.heard.toString(), activity.heard.isNotEmpty() && activity.heard.all { it == "rewardVideoReady" })

        AdManager2.showBanner("bottom")
        advance(1)
        assertTrue((bannerContainer()!!.getChildAt(0) as ViewGroup).getChildAt(0) is AlxBannerView)

        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        for ((show, load) in listOf("interstitial show inter" to "interstitial load inter",
                "interstitial show open" to "interstitial load open", "rewarded showVideo reward" to "rewarded load reward")) {
            // indexOf(show) in 0 until indexOf(load) requires the show to be logged and to come
            // before the reload. A missing show gives -1, which falls outside the range and fails
            // the check.
            assertTrue(calls.toString(), calls.indexOf("algorix: $show") in 0 until calls.indexOf("algorix: $load"))
        }
        // Readies are filtered out because their count varies for bid ads; only the single
        // completion must appear.
        assertEquals(listOf("rewardVideoCompleted"), activity.heard.filter { it != "rewardVideoReady" })
        assertEquals("the next one is ready", "rewardVideoReady", activity.heard.last())

        StandIn.setUserSkips("algorix", true)
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        // With algorix skips on, the second rewarded show fails, which adds exactly one failure
        // after the earlier completion.
        assertEquals(listOf("rewardVideoCompleted", "rewardVideoFailed"), activity.heard.filter { it != "rewardVideoReady" })
    }
}
