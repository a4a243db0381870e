package com.facebook.internal

import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GoogleAdTest : GameTest() {
    /**
     * Lists the direct children of the banner container, where the banner slot and the in-game
     * view sit side by side.
     */
    private fun shown(): List<View> = bannerContainer()!!.let { container -> (0 until container.childCount).map { container.getChildAt(it) } }

    @Test
    fun everyFormatLoadsAndShowsOnTheHostsCalls() {
        serve(JSONObject().put("Banner", list(entry("GoogleAd", "gam/banner", 1.0)))
            .put("InGame", list(entry("GoogleAd", "gam/ingame", 1.0)))
            .put("Interstitial", list(entry("GoogleAd", "gam/inter", 2.0)))
            .put("Open", list(entry("GoogleAd", "gam/open", 3.0)))
            .put("RewardVideo", list(entry("GoogleAd", "gam/reward", 4.0))),
            JSONObject().put("discardInterstitial", 60).put("discardRewardVideo", 60))
        startGame()
        assertEquals(listOf("rewardVideoReady"), activity.heard)
        newStubCalls()

        AdManager2.showBanner("bottom")
        AdManager2.showInGameAd("level1", JSONObject().put("view", JSONObject().put("w", 600).put("h", 300)).toString())
        advance(1)
        // The banner is the only RelativeLayout child, and it holds an AdManagerAdView at the
        // bottom.
        val banner = shown().filterIsInstance<RelativeLayout>().single()
        assertTrue(banner.getChildAt(0) is AdManagerAdView)
        assertEquals(RelativeLayout.TRUE, (banner.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_BOTTOM])
        // The in-game ad is a NativeAdView placed directly in the container.
        assertEquals(View.VISIBLE, shown().filterIsInstance<NativeAdView>().single().visibility)

        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        assertEquals(listOf("rewardVideoReady", "rewardVideoCompleted", "rewardVideoReady"), activity.heard)
        assertTrue(AdManager2.showInterstitial("menu"))
        advance(2)
        assertTrue(AdManager2.showOpenAd("start"))
        advance(2)
        // Each show is followed by the load of the same unit, in the order the host asked. The
        // admob prefix is stripped before comparing.
        assertEquals(listOf("RewardedAd.show unit=gam/reward", "RewardedAd.load unit=gam/reward",
            "AdManagerInterstitialAd.show unit=gam/inter", "AdManagerInterstitialAd.load unit=gam/inter",
            "AppOpenAd.show unit=gam/open", "AppOpenAd.load unit=gam/open"),
            newStubCalls().filter { it.contains(".show unit=") || it.contains(".load unit=") }.map { it.removePrefix("admob: ") })
    }
}
