/*
 * Runs the ApplovinZone channel in every format. The banner must be an AppLovinAdView, and the
 * interstitial and app-open ad must render through AppLovinInterstitialAd for their zones. The
 * rewarded ad must show through AppLovinIncentivizedInterstitial, complete, and be ready again.
 */
package com.facebook.internal

import android.widget.RelativeLayout
import com.applovin.adview.AppLovinAdView
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ApplovinZoneTest : GameTest() {
    @Test
    fun zoneBannerInterstitialOpenAndRewardedShow() {
        // The zone channel is on only where the host asks for MAX revenue in Adjust.
        setMeta("adjust_track_max_ad_revenue", true)
        serve(JSONObject()
            .put("Banner", list(entry("ApplovinZone", "sdk-key\$zone-banner", 1.0)))
            .put("Interstitial", list(entry("ApplovinZone", "sdk-key\$zone-inter", 1.0)))
            .put("Open", list(entry("ApplovinZone", "sdk-key\$zone-open", 1.0)))
            .put("RewardVideo", list(entry("ApplovinZone", "sdk-key\$zone-reward", 1.0))))
        startGame()
        // Only the rewarded format reports to the game at start, and only once.
        assertEquals(listOf("rewardVideoReady"), activity.heard)

        AdManager2.showBanner("bottom")
        advance(1)
        assertTrue((bannerContainer()!!.getChildAt(0) as RelativeLayout).getChildAt(0) is AppLovinAdView)
        newStubCalls()
        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        // Each log line names the zone, the part of the adID after "$". So zone-inter and
        // zone-open show the same call reaching different units.
        assertTrue(calls.toString(), calls.containsAll(listOf("applovin: AppLovinInterstitialAd.showAndRender AppLovinAd(zone=zone-inter)",
            "applovin: AppLovinInterstitialAd.showAndRender AppLovinAd(zone=zone-open)",
            "applovin: AppLovinIncentivizedInterstitial.show zone=zone-reward ready=true")))
        // The reload after the rewarded show reports ready again, giving ready, completed, ready.
        assertEquals(listOf("rewardVideoReady", "rewardVideoCompleted", "rewardVideoReady"), activity.heard)
    }
}
