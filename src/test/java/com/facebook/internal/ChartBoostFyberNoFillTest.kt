/*
 * Checks that when two interstitial sources report no fill, the slot loads them in falling price
 * order, 3.0 and then 2.0, and marks both as no fill. It then settles on the Admob source at 1.0,
 * which the host can show.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class ChartBoostFyberNoFillTest : GameTest() {
    @Test
    fun noFillFailsTheSourceAndTheSlotMovesOn() {
        serve(JSONObject().put("Interstitial", list(entry("ChartBoost", "app\$sig\$inter", 3.0),
            entry("Fyber", "app\$inter", 2.0), entry("Admob", "unit/inter", 1.0))))
        // These no-fill keys are network names, while other tests use placement or instance ids.
        StandIn.setNoFill("chartboost", true)
        StandIn.setNoFill("fyber", true)
        startGame()

        // The filter keeps only the three load requests, so their order proves the sources were
        // tried from the highest price down.
        assertEquals(listOf("chartboost: interstitial cache location=inter", "fyber: requestAd spotId=inter floor=0.0",
            "admob: InterstitialAd.load unit=unit/inter"), allStubCalls().filter { it.contains("cache ") || it.contains("d.load ") || it.contains("requestAd") })
        assertTrue(AdManager2.configCache.getAdsForType(AdType.Interstitial).filter { it.channel != AdNetwork.Admob }.all { it.isNoFill })
        assertTrue(AdManager2.showInterstitial("menu"))
    }
}
