package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class GoogleAdNoFillTest : GameTest() {
    @Test
    fun aNoFillIsMarkedAndTheSlotMovesOnToTheNextSource() {
        serve(JSONObject().put("Interstitial", list(entry("GoogleAd", "gam/inter", 3.0), entry("Admob", "unit/inter", 1.0))))
        StandIn.setNoFill("gam/inter", true)
        startGame()

        // The GoogleAd load goes through AdManagerInterstitialAd before Admob's InterstitialAd
        // loads.
        assertEquals(listOf("admob: AdManagerInterstitialAd.load unit=gam/inter", "admob: InterstitialAd.load unit=unit/inter"),
            allStubCalls().filter { it.contains(".load unit=") })
        // single fails unless there is exactly one GoogleAd entry.
        assertTrue(AdManager2.configCache.getAdsForType(AdType.Interstitial).single { it.channel == AdNetwork.GoogleAd }.isNoFill)
        assertTrue(AdManager2.showInterstitial("menu"))
        advance(1)
        assertTrue(allStubCalls().contains("admob: InterstitialAd.show unit=unit/inter"))
    }
}
