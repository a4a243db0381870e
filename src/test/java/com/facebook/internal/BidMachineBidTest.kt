/*
 * Exercises the BidMachineBid channel in every format, with StandIn pricing bids at 5.0. That
 * price lets the bid interstitial listed at 1.5 outrank the fixed BidMachine one at 2.0. The test
 * checks that the listed ecpm goes out as each load's floor and that each show precedes its
 * reload. It also checks that every shown format notifies its mediation win, and that both a user
 * skip and a failed show end a rewarded ad as failed.
 */
package com.facebook.internal

import android.view.ViewGroup
import com.plugin.test.GameTest
import io.bidmachine.banner.BannerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class BidMachineBidTest : GameTest() {
    @Test
    fun everyFormatBidsOverItsFloorLoadsAndShows() {
        serve(JSONObject().put("Banner", list(entry("BidMachineBid", "seller\$banner", 1.0)))
            .put("Interstitial", list(entry("BidMachineBid", "seller\$inter", 1.5), entry("BidMachine", "source\$fixed", 2.0)))
            .put("Open", list(entry("BidMachineBid", "seller\$open", 3.0)))
            .put("RewardVideo", list(entry("BidMachineBid", "seller\$reward", 4.0))))
        StandIn.setPrice("bidmachine", 5.0)
        startGame()
        val started = newStubCalls()
        // The floors list carries the entry's ecpm, here 1.5, not the 5.0 bid price.
        assertTrue(started.toString(), started.contains("bidmachine: InterstitialAd.load placement=inter type=All floors=[1.5]"))
        assertFalse("the bid of 5.0 ranks above the fixed 2.0", started.any { it.contains("placement=fixed") })
        // Bid ads may report ready more than once, so only the distinct events are compared.
        assertEquals(listOf("rewardVideoReady"), activity.heard.distinct())

        AdManager2.showBanner("bottom")
        advance(1)
        assertTrue((bannerContainer()!!.getChildAt(0) as ViewGroup).getChildAt(0) is BannerView)

        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        for ((show, load) in listOf("InterstitialAd.show inter" to "InterstitialAd.load placement=inter type=All floors=[1.5]",
                "InterstitialAd.show open" to "InterstitialAd.load placement=open type=All floors=[3.0]",
                "RewardedAd.show reward" to "RewardedAd.load placement=reward floors=[4.0]")) {
            // A missing show gives -1, outside the range, so the check also proves the show was
            // logged before its load.
            assertTrue(calls.toString(), calls.indexOf("bidmachine: $show") in 0 until calls.indexOf("bidmachine: $load"))
        }
        // The banner's win is logged with null where the other formats name their placement; the
        // assertion expects exactly that.
        for (won in listOf("BannerRequest.notifyMediationWin null", "InterstitialRequest.notifyMediationWin inter",
                "InterstitialRequest.notifyMediationWin open", "RewardedRequest.notifyMediationWin reward")) {
            assertTrue(calls.toString(), calls.contains("bidmachine: $won"))
        }
        assertEquals(listOf("rewardVideoCompleted"), activity.heard.filter { it != "rewardVideoReady" })
        assertEquals("the next one is ready", "rewardVideoReady", activity.heard.last())

        StandIn.setUserSkips("bidmachine", true)
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        // With skips on, the second rewarded show fails, which adds one failure after the
        // completion.
        assertEquals(listOf("rewardVideoCompleted", "rewardVideoFailed"), activity.heard.filter { it != "rewardVideoReady" })

        // Show failures are switched on while skips stay on. The third show must fail too, giving
        // two failures in all.
        StandIn.setShowFails("bidmachine", true)
        assertTrue(AdManager2.showRewardVideo("level3"))
        advance(2)
        assertEquals(listOf("rewardVideoCompleted", "rewardVideoFailed", "rewardVideoFailed"), activity.heard.filter { it != "rewardVideoReady" })
    }
}
