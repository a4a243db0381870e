/*
 * Places AppLovin MAX sources at 1.0 and adds a post-bid config for AdMob, fyber, algorix and
 * bidmachine. Checks that each post-bid network is asked for a floor above the MAX revenue. Checks
 * that the highest post-bid result is shown for both the interstitial and the rewarded ad. Checks
 * that every cached MAX ad is notified that it lost.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class PostBidTest : GameTest() {
    @Test
    fun postBidAdsAreAskedToBeatTheMaxRevenueAndTheBestOneShows() {
        // extPrice 0.5 is added to the MAX revenue. The AdMob sections list unit-to-price pairs,
        // while the other networks give one unit per format plus their keys.
        val postBid = JSONObject().put("extPrice", 0.5)
            .put("admob", JSONObject().put("int", JSONObject().put("admob/int-low", 1.2).put("admob/int", 2.0))
                .put("rew", JSONObject().put("admob/rew", 2.0)))
            .put("fyber", JSONObject().put("key", "fyber-app").put("int", "fyber-inter").put("rew", "fyber-reward"))
            .put("algorix", JSONObject().put("token", "t").put("sid", "s").put("appid", "a").put("int", "alx-inter").put("rew", "alx-reward"))
            .put("bm", JSONObject().put("key", "bm-source").put("int", "bm-inter").put("rew", "bm-reward"))
        serve(JSONObject()
            .put("Interstitial", list(entry("Applovin", "sdk-key\$inter", 1.0)))
            .put("RewardVideo", list(entry("Applovin", "sdk-key\$reward", 1.0))),
            JSONObject().put("postBidConfig", postBid.toString()))
        // Pricing bidmachine at 5.0 makes it the best of the post-bid results, which is why its
        // ads are the ones shown below.
        StandIn.setPrice("bidmachine", 5.0)
        startGame()

        // The MAX ads load at 1.0, so each network is asked for 1.0 plus extPrice (AdMob: its
        // first price at or above that).
        val calls = allStubCalls()
        assertTrue(calls.toString(), calls.containsAll(listOf("admob: InterstitialAd.load unit=admob/int",
            "admob: RewardedAd.load unit=admob/rew", "fyber: requestAd spotId=fyber-inter floor=1.5",
            "fyber: requestAd spotId=fyber-reward floor=1.5", "algorix: interstitial load alx-inter extras={bid_floor=1.5}",
            "algorix: rewarded load alx-reward extras={bid_floor=1.5}",
            "bidmachine: InterstitialAd.load placement=bm-inter type=All floors=[1.5]",
            "bidmachine: RewardedAd.load placement=bm-reward floors=[1.5]")))
        // 1.0 + 0.5 = 1.5, and int-low's 1.2 is under that, so AdMob takes admob/int at 2.0
        // instead.
        assertFalse(calls.contains("admob: InterstitialAd.load unit=admob/int-low"))
        // getMediatedAds reports four loaded rewarded ads, matching the four post-bid networks
        // that were given a rewarded unit.
        assertEquals(4, MediationManager.getMediatedAds(AdType.RewardVideo).count { it.isLoaded() })

        newStubCalls()
        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        assertEquals(listOf("bidmachine: InterstitialAd.show bm-inter", "bidmachine: RewardedAd.show bm-reward"),
            newStubCalls().filter { it.contains("show", ignoreCase = true) })
        assertTrue(activity.heard.contains("rewardVideoCompleted"))
        // bidNotified on every cached ad confirms that the MAX ads received their loss notice.
        assertTrue("the MAX ads are told they lost", AdManager2.adInstanceCache.getAllAds().all { it.bidNotified })
    }
}
