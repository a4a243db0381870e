/*
 * Checks fallback between the Applovin and ApplovinZone channels. In each slot the first source is
 * made to return no fill, and the show must go to the second source. It also checks which failed
 * source is flagged in the config cache.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class ApplovinNoFillTest : GameTest() {
    @Test
    fun aNoFillEndsThatSourceAndTheSlotMovesOn() {
        // Set as in ApplovinZoneTest, whose zone channel depends on this flag.
        setMeta("adjust_track_max_ad_revenue", true)
        serve(JSONObject()
            .put("Interstitial", list(entry("Applovin", "sdk-key\$max-inter", 3.0), entry("ApplovinZone", "sdk-key\$zone-inter", 1.0)))
            .put("RewardVideo", list(entry("ApplovinZone", "sdk-key\$zone-reward", 3.0), entry("Applovin", "sdk-key\$max-reward", 1.0))))
        // The keys are the segments after "$", so max-inter fails in the interstitial slot and
        // zone-reward fails in the rewarded slot.
        StandIn.setNoFill("max-inter", true)
        StandIn.setNoFill("zone-reward", true)
        startGame()

        val rewards = AdManager2.configCache.getAdsForType(AdType.RewardVideo)
        assertTrue("the zone rewarded is marked no-fill", rewards.first { it.channel == AdNetwork.ApplovinZone }.isNoFill)
        // Only the zone source is expected to be flagged; the MAX interstitial that got no fill is
        // expected to stay unflagged.
        assertFalse(AdManager2.configCache.getAdsForType(AdType.Interstitial).first { it.channel == AdNetwork.Applovin }.isNoFill)
        newStubCalls()
        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        // The interstitial show reaches the zone unit and the rewarded show reaches the MAX unit,
        // each the fallback of its slot.
        assertTrue(calls.toString(), calls.contains("applovin: AppLovinInterstitialAd.showAndRender AppLovinAd(zone=zone-inter)"))
        assertTrue(calls.toString(), calls.contains("applovin: MaxRewardedAd.showAd unit=max-reward ready=true"))
        assertTrue(activity.heard.toString(), activity.heard.contains("rewardVideoCompleted"))
    }
}
