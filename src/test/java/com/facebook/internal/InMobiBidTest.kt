package com.facebook.internal

import com.inmobi.ads.InMobiBanner
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class InMobiBidTest : GameTest() {
    @Test
    fun everyFormatBidsLoadsAndShows() {
        serve(JSONObject().put("Banner", list(entry("InMobiBid", "acct$101", 1.0)))
            .put("Interstitial", list(entry("InMobiBid", "acct$102", 1.0)))
            .put("Open", list(entry("InMobiBid", "acct$103", 1.0)))
            .put("RewardVideo", list(entry("InMobiBid", "acct$104", 1.0))))
        StandIn.setPrice("inmobi", 6.5)
        startGame()
        // distinct() lets repeated ready events pass.
        assertEquals(listOf("rewardVideoReady"), activity.heard.distinct())
        // Clearing heard lets the later check see only the events from the shows.
        activity.heard.clear()
        newStubCalls()

        AdManager2.showBanner("bottom")
        advance(1)
        val slot = bannerContainer()!!.getChildAt(0) as android.view.ViewGroup
        assertTrue(slot.getChildAt(0) is InMobiBanner)

        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        // Placements 102 to 104 are interstitial, open and reward video, and all three go through
        // InMobi's interstitial calls.
        for (id in 102..104) {
            assertTrue(calls.toString(), calls.indexOf("inmobi: interstitial show placementId=$id") <
                calls.lastIndexOf("inmobi: interstitial load placementId=$id"))
        }
        assertEquals(listOf("rewardVideoCompleted", "rewardVideoReady"), activity.heard.distinct())
        // The loaded interstitial's price must equal the 6.5 set before startGame exactly.
        assertEquals(6.5, AdManager2.adInstanceCache.getAdsByType(AdType.Interstitial).single().getBidPrice(), 0.0)
    }
}
