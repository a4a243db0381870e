package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class FacebookNoFillTest : GameTest() {
    @Test
    fun aNoFillFailsTheSourceAndTheSlotMovesOn() {
        serve(JSONObject().put("Interstitial", list(entry("Facebook", "1001_7007", 9.0), entry("Admob", "unit/inter", 1.0))))
        // Here the no-fill key is the placement id.
        StandIn.setNoFill("1001_7007", true)
        startGame()

        val calls = allStubCalls()
        assertTrue(calls.toString(), calls.contains("facebook: FacebookBidder.retrieveBidWithNotificationCompleted app=1001 placement=1001_7007 format=INTERSTITIAL test=false"))
        // The filter matches both InterstitialAd.loadAd and InterstitialAd.load. Only Admob's load
        // appears, so no Facebook interstitial load was recorded.
        assertEquals(listOf("admob: InterstitialAd.load unit=unit/inter"), calls.filter { it.contains("nterstitialAd.load") })
        assertTrue(AdManager2.showInterstitial("menu"))
    }
}
