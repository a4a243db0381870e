/*
 * Checks that when an Admob interstitial at 5.0 outranks a BigoAdsBid one at 1.0 and is shown, the
 * Bigo bid is told it lost. The loss notice must carry the winning price 5.0, name admob as the
 * bidder, and log reason=101.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test

class BigoAdsBidLossTest : GameTest() {
    @Test
    fun aBidAdThatLosesTheRankingIsToldItLost() {
        serve(JSONObject().put("Interstitial", list(entry("Admob", "unit/inter", 5.0), entry("BigoAdsBid", "app\$inter", 1.0))))
        startGame()

        assertTrue(AdManager2.showInterstitial("menu"))
        advance(1)
        val calls = allStubCalls()
        assertTrue(calls.toString(), calls.contains("admob: InterstitialAd.show unit=unit/inter"))
        assertTrue(calls.toString(), calls.contains("bigo: bid notifyLoss inter price=5.0 bidder=admob reason=101"))
    }
}
