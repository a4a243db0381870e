/*
 * Runs one AdmobMediation unit per format through start, banner placement and the three
 * full-screen shows, and checks that each show is followed by a reload of the same unit. The
 * second serve argument sets discardInterstitial and discardRewardVideo to 60 next to the ad
 * lists. Game-side events are read from activity.heard.
 */
package com.facebook.internal

import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AdmobMediationTest : GameTest() {
    @Test
    fun everyFormatBidsLoadsAndShowsOnTheHostsCalls() {
        serve(JSONObject().put("Banner", list(entry("AdmobMediation", "med/banner", 1.0)))
            .put("Interstitial", list(entry("AdmobMediation", "med/inter", 2.0)))
            .put("Open", list(entry("AdmobMediation", "med/open", 3.0)))
            .put("RewardVideo", list(entry("AdmobMediation", "med/reward", 4.0))),
            JSONObject().put("discardInterstitial", 60).put("discardRewardVideo", 60))
        startGame()
        // A bid ad reports its load both from the bid and from the load step, so the game hears ready twice.
        assertEquals(listOf("rewardVideoReady", "rewardVideoReady"), activity.heard)
        // Clearing heard and draining the stub log here limits the later assertions to what the
        // shows cause.
        activity.heard.clear()
        newStubCalls()

        AdManager2.showBanner("top")
        advance(1)
        val banner = bannerContainer()!!.getChildAt(0) as RelativeLayout
        assertTrue(banner.getChildAt(0) is AdView)
        // The banner was requested at "top", so its RelativeLayout must carry the ALIGN_PARENT_TOP
        // rule.
        assertEquals(RelativeLayout.TRUE, (banner.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_TOP])

        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        // After the rewarded show the game hears the completion first. It then hears two readies
        // for the reloaded ad, the same doubled ready seen at start.
        assertEquals(listOf("rewardVideoCompleted", "rewardVideoReady", "rewardVideoReady"), activity.heard)
        assertTrue(AdManager2.showInterstitial("menu"))
        advance(2)
        assertTrue(AdManager2.showOpenAd("start"))
        advance(2)
        // Order is checked as well. Each format's show must come before its own load, and the
        // formats appear in the order they were shown: rewarded, interstitial, then open.
        assertEquals(listOf("RewardedAd.show unit=med/reward", "RewardedAd.load unit=med/reward",
            "InterstitialAd.show unit=med/inter", "InterstitialAd.load unit=med/inter",
            "AppOpenAd.show unit=med/open", "AppOpenAd.load unit=med/open"),
            newStubCalls().filter { it.contains(".show unit=") || it.contains(".load unit=") }.map { it.removePrefix("admob: ") })
    }
}
