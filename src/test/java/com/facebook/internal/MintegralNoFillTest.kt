/*
 * A Mintegral interstitial priced 4.0 that gets no fill is marked isNoFill in the config cache,
 * and the slot then loads the AdMob source at 3.0, which is the ad the later show plays. Filtering
 * on ".load" keeps only load calls, so the expected list also fixes their order: Mintegral first,
 * AdMob second.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class MintegralNoFillTest : GameTest() {
    @Test
    fun aNoFillIsMarkedAndTheSlotMovesOn() {
        serve(JSONObject().put("Interstitial", list(entry("Mintegral", "mk\$ma\$p2\$u2", 4.0), entry("Admob", "unit/inter", 3.0))))
        StandIn.setNoFill("u2", true)
        startGame()

        assertEquals(listOf("mintegral: MBNewInterstitialHandler.load p2/u2", "admob: InterstitialAd.load unit=unit/inter"),
            allStubCalls().filter { it.contains(".load") })
        assertTrue(AdManager2.configCache.getAdsForType(AdType.Interstitial).first { it.channel == AdNetwork.Mintegral }.isNoFill)
        assertTrue(AdManager2.showInterstitial("menu"))
        advance(1)
        assertTrue(allStubCalls().contains("admob: InterstitialAd.show unit=unit/inter"))
    }
}
