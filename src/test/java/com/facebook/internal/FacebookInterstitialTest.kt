package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FacebookInterstitialTest : GameTest() {
    @Test
    fun interstitialShowsWinsAndTheNextOneBidsAndLoads() {
        serve(JSONObject().put("Interstitial", list(entry("Facebook", "1001_3003", 2.0))))
        startGame()
        newStubCalls()

        assertTrue(AdManager2.showInterstitial("menu"))
        advance(2)
        // The reload passes cache=ALL, while the banner, in-game and reward video loads in these
        // tests pass cache=null.
        assertEquals(listOf("facebook: InterstitialAd.show 1001_3003",
            "facebook: BidWithNotification.notifyWin standin-bid:1001_3003",
            "facebook: FacebookBidder.retrieveBidWithNotificationCompleted app=1001 placement=1001_3003 format=INTERSTITIAL test=false",
            "facebook: InterstitialAd.loadAd 1001_3003 bid=standin-bid:1001_3003 cache=ALL"),
            newStubCalls().filter { it.contains("InterstitialAd.") || it.contains("BidWithNotification") || it.contains("FacebookBidder") })
        // The reloaded ad is ready, so showAd for the type succeeds again.
        assertTrue(AdManager2.showAd(AdType.Interstitial))
    }
}
