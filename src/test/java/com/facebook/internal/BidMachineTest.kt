/*
 * Runs a fixed BidMachine source in every format. Start must initialise the SDK and preload the
 * rewarded ad with its ecpm as floor. Each full-screen show must precede its reload, and a
 * rewarded show the user skips must fail.
 */
package com.facebook.internal

import android.view.ViewGroup
import com.plugin.test.GameTest
import io.bidmachine.banner.BannerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class BidMachineTest : GameTest() {
    @Test
    fun everyFormatLoadsAndShows() {
        serve(JSONObject().put("Banner", list(entry("BidMachine", "source\$banner", 1.0)))
            .put("Interstitial", list(entry("BidMachine", "source\$inter", 2.0)))
            .put("Open", list(entry("BidMachine", "source\$open", 3.0)))
            .put("RewardVideo", list(entry("BidMachine", "source\$reward", 4.0))))
        startGame()
        val started = allStubCalls()
        // For "source$reward" the init names source and the load names placement reward, so the
        // adID splits at "$" into these two parts.
        assertTrue(started.toString(), started.contains("bidmachine: initialize source"))
        assertTrue(started.toString(), started.contains("bidmachine: RewardedAd.load placement=reward floors=[4.0]"))
        assertEquals(listOf("rewardVideoReady"), activity.heard)
        newStubCalls()

        AdManager2.showBanner("bottom")
        advance(1)
        assertTrue((bannerContainer()!!.getChildAt(0) as ViewGroup).getChildAt(0) is BannerView)

        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        for ((show, load) in listOf("InterstitialAd.show inter" to "InterstitialAd.load placement=inter type=All floors=[2.0]",
                "InterstitialAd.show open" to "InterstitialAd.load placement=open type=All floors=[3.0]",
                "RewardedAd.show reward" to "RewardedAd.load placement=reward floors=[4.0]")) {
            // Interstitial and app-open both use InterstitialAd with type=All and differ only in
            // placement and floor, 2.0 against 3.0.
            assertTrue(calls.toString(), calls.indexOf("bidmachine: $show") in 0 until calls.indexOf("bidmachine: $load"))
        }
        // One ready per load: at start, and again after the reload that follows the rewarded show.
        assertEquals(listOf("rewardVideoReady", "rewardVideoCompleted", "rewardVideoReady"), activity.heard)

        StandIn.setUserSkips("bidmachine", true)
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        // Index 3 is the first event after the three asserted above.
        assertEquals("rewardVideoFailed", activity.heard[3])
    }
}
