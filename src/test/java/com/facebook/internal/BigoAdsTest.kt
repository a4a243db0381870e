/*
 * Runs the fixed BigoAds channel in every format. The banner slot must hold a single view, and the
 * interstitial, app-open and rewarded shows must each come before their slot's last load. The
 * rewarded ad must complete and be ready again, and a rewarded show the user skips must fail.
 */
package com.facebook.internal

import android.view.ViewGroup
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class BigoAdsTest : GameTest() {
    @Test
    fun everyFormatLoadsShowsAndLoadsAgain() {
        serve(JSONObject().put("Banner", list(entry("BigoAds", "app\$banner", 1.0)))
            .put("Interstitial", list(entry("BigoAds", "app\$inter", 2.0)))
            .put("Open", list(entry("BigoAds", "app\$open", 3.0)))
            .put("RewardVideo", list(entry("BigoAds", "app\$reward", 4.0))))
        startGame()
        // Unlike BigoAdsBid, start must report ready exactly once.
        assertEquals(listOf("rewardVideoReady"), activity.heard)

        AdManager2.showBanner("bottom")
        advance(1)
        assertEquals(1, (bannerContainer()!!.getChildAt(0) as ViewGroup).childCount)

        newStubCalls()
        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        for ((ad, slot) in listOf("InterstitialAd" to "inter", "InterstitialAd" to "open", "RewardVideoAd" to "reward"))
            // The slot was also loaded at start, so lastIndexOf finds the reload that must come
            // after the show.
            assertTrue(calls.toString(), calls.indexOf("bigo: $ad.show $slot") in 0 until calls.lastIndexOf("bigo: ${ad}Loader.loadAd slot=$slot"))
        assertEquals(listOf("rewardVideoReady", "rewardVideoCompleted", "rewardVideoReady"), activity.heard)

        StandIn.setUserSkips("bigo", true)
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        // heard holds ready, completed, ready, so index 3 is the skipped show's event.
        assertEquals("rewardVideoFailed", activity.heard[3])
    }
}
