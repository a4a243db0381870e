/*
 * Checks that when every Bigo source gets no fill, the interstitial slot tries the bid source,
 * then the waterfall source, then Admob. It also checks that the fixed Bigo source is flagged as
 * no-fill and that the slot can still show.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class BigoNoFillTest : GameTest() {
    @Test
    fun noFillFailsTheSourceAndTheSlotMovesOn() {
        serve(JSONObject().put("Interstitial", list(entry("BigoAds", "app\$waterfall", 3.0),
            entry("BigoAdsBid", "app\$bid", 2.0), entry("Admob", "unit/inter", 1.0))))
        // The key "bigo" makes both Bigo sources fail, whatever their slot names.
        StandIn.setNoFill("bigo", true)
        startGame()

        // The bid source is asked before the waterfall one even though its ecpm is lower, 2.0
        // against 3.0. The "d.load " filter picks out Admob's InterstitialAd.load line.
        assertEquals(listOf("bigo: InterstitialAdLoader.loadAd slot=bid", "bigo: InterstitialAdLoader.loadAd slot=waterfall",
            "admob: InterstitialAd.load unit=unit/inter"), allStubCalls().filter { it.contains(".loadAd slot=") || it.contains("d.load ") })
        assertTrue(AdManager2.configCache.getAdsForType(AdType.Interstitial).first { it.channel == AdNetwork.BigoAds }.isNoFill)
        assertTrue(AdManager2.showInterstitial("menu"))
    }
}
