/*
 * Runs MAX units of the Applovin channel in every format, with two banners. It checks that start
 * loads all five units, that each full-screen show reaches its unit while ready, and that the four
 * shown formats log their revenue under the Adjust tag.
 */
package com.facebook.internal

import android.widget.RelativeLayout
import com.applovin.mediation.ads.MaxAdView
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class ApplovinTest : GameTest() {
    @Test
    fun maxBannersInterstitialOpenAndRewardedShowAndTheirRevenueReachesAdjust() {
        setMeta("adjust_track_max_ad_revenue", true)
        serve(JSONObject()
            .put("Banner", list(entry("Applovin", "sdk-key\$banner-a", 1.0), entry("Applovin", "sdk-key\$banner-b", 1.0)))
            .put("Interstitial", list(entry("Applovin", "sdk-key\$inter", 1.0)))
            .put("Open", list(entry("Applovin", "sdk-key\$open", 1.0)))
            .put("RewardVideo", list(entry("Applovin", "sdk-key\$reward", 1.0))))
        startGame()
        // Collecting the units into a set ignores the order of loads and any repeats, while still
        // requiring both banner units.
        assertEquals(setOf("banner-a", "banner-b", "inter", "open", "reward"),
            allStubCalls().filter { it.contains(".loadAd unit=") }.map { it.substringAfter("unit=") }.toSet())

        AdManager2.showBanner("bottom")
        advance(1)
        // The view inside the banner slot must be a MaxAdView.
        assertTrue((bannerContainer()!!.getChildAt(0) as RelativeLayout).getChildAt(0) is MaxAdView)
        newStubCalls()
        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        // The interstitial and the app-open ad both go through MaxInterstitialAd; only the unit
        // name tells them apart.
        assertTrue(newStubCalls().containsAll(listOf("applovin: MaxInterstitialAd.showAd unit=inter ready=true",
            "applovin: MaxInterstitialAd.showAd unit=open ready=true", "applovin: MaxRewardedAd.showAd unit=reward ready=true")))
        assertTrue(activity.heard.contains("rewardVideoCompleted"))
        // Banner, interstitial, app-open and rewarded each handed their revenue to Adjust.
        assertEquals(4, ShadowLog.getLogsForTag("Adjust").count { it.msg.contains("trackAdRevenue") })
    }
}
