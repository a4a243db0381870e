/*
 * Three PubMatic interstitial sources load highest price first: the 3.0 bid source, the 2.0 one,
 * then the 1.0 one. The first two return no fill, so the slot moves on each time, and the cheap
 * source is the one shown. The isNoFill flags read false, false, true in configured order, so only
 * the plain "mid" source is marked and the PubmaticBid one is not.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class PubmaticNoFillTest : GameTest() {
    @Test
    fun noFillEndsTheSourceMarksItAndTheSlotMovesOn() {
        serve(JSONObject().put("Interstitial", list(entry("Pubmatic", "pub\$11\$cheap", 1.0),
            entry("PubmaticBid", "pub\$11\$bid", 3.0), entry("Pubmatic", "pub\$11\$mid", 2.0))))
        StandIn.setNoFill("bid", true)
        StandIn.setNoFill("mid", true)
        startGame()

        assertEquals(listOf("bid", "mid", "cheap").map { "pubmatic: POBInterstitial.loadAd $it" },
            allStubCalls().filter { it.contains(".loadAd") })
        assertEquals(listOf(false, false, true), AdManager2.configCache.getAdsForType(AdType.Interstitial).map { it.isNoFill })
        newStubCalls()
        assertTrue(AdManager2.showInterstitial("menu"))
        advance(1)
        assertTrue(newStubCalls().contains("pubmatic: POBInterstitial.show cheap"))
    }
}
