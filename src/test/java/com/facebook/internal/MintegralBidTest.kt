/*
 * Runs all four formats through Mintegral bidding. Each unit is bid on before it loads with the
 * token from its own bid, and the banner view ends up in the container. The interstitial, open and
 * rewarded shows each send a win notice and then bid again. The rewarded listener hears ready,
 * completed and ready. When the user skips, it hears failed and then ready once a replacement
 * loads.
 */
package com.facebook.internal

import android.view.ViewGroup
import com.mbridge.msdk.out.MBBannerView
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class MintegralBidTest : GameTest() {
    @Test
    fun everyFormatBidsLoadsFromItsTokenAndShows() {
        serve(JSONObject().put("Banner", list(entry("MintegralBid", "mk\$ma\$u1", 1.0)))
            .put("Interstitial", list(entry("MintegralBid", "mk\$ma\$u2", 1.0)))
            .put("Open", list(entry("MintegralBid", "mk\$ma\$u3", 1.0)))
            .put("RewardVideo", list(entry("MintegralBid", "mk\$ma\$u4", 1.0))))
        startGame()
        val loads = allStubCalls()
        for (unit in 1..4) {
            // The bid for unit N must be indexed before the first loadFromBid that carries
            // token-uN, so each load is shown to use the token of its own bid.
            assertTrue(loads.toString(), loads.indexOf("mintegral: BidManager.bid null/u$unit") <
                loads.indexOfFirst { it.endsWith("loadFromBid null/u$unit token=token-u$unit") })
        }
        assertEquals(listOf("rewardVideoReady"), activity.heard)
        newStubCalls()

        AdManager2.showBanner("top")
        advance(1)
        assertTrue((bannerContainer()!!.getChildAt(0) as ViewGroup).getChildAt(0) is MBBannerView)
        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        for (unit in 2..4) {
            val handler = if (unit == 4) "MBBidRewardVideoHandler" else "MBBidNewInterstitialHandler"
            // A show indexed before the last bid of the same unit proves that a fresh bid follows
            // every show.
            assertTrue(calls.toString(), calls.indexOf("mintegral: $handler.showFromBid null/u$unit") < calls.lastIndexOf("mintegral: BidManager.bid null/u$unit"))
            assertTrue(calls.toString(), calls.contains("mintegral: BidResponsed.sendWinNotice token-u$unit"))
        }
        assertEquals(listOf("rewardVideoReady", "rewardVideoCompleted", "rewardVideoReady"), activity.heard)

        StandIn.setUserSkips("mintegral", true)
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        // drop(3) skips the three events already checked, so only the skipped view's failed and
        // the reload's ready are compared.
        assertEquals(listOf("rewardVideoFailed", "rewardVideoReady"), activity.heard.drop(3))
    }
}
