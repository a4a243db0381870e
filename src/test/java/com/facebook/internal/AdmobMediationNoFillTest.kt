/*
 * Checks that an AdmobMediation interstitial that gets no fill is flagged isNoFill in the config
 * cache, and that the slot then loads the next listed source, the GoogleAd unit, and shows it. The
 * ecpms 3.0 and 1.0 set the order of the two loads.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class AdmobMediationNoFillTest : GameTest() {
    @Test
    fun aNoFillBidIsMarkedAndTheSlotMovesOnToTheNextSource() {
        serve(JSONObject().put("Interstitial", list(entry("AdmobMediation", "med/inter", 3.0), entry("GoogleAd", "gam/inter", 1.0))))
        // Only med/inter is set to return no fill, so gam/inter loads normally.
        StandIn.setNoFill("med/inter", true)
        startGame()

        assertEquals(listOf("admob: InterstitialAd.load unit=med/inter", "admob: AdManagerInterstitialAd.load unit=gam/inter"),
            allStubCalls().filter { it.contains(".load unit=") })
        assertTrue(AdManager2.configCache.getAdsForType(AdType.Interstitial).single { it.channel == AdNetwork.AdmobMediation }.isNoFill)
        assertTrue(AdManager2.showInterstitial("menu"))
        advance(1)
        assertTrue(allStubCalls().contains("admob: AdManagerInterstitialAd.show unit=gam/inter"))
    }
}
