package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class InMobiBidRankingTest : GameTest() {
    /**
     * Returns the show calls made since the last newStubCalls().
     */
    private fun shows() = newStubCalls().filter { it.contains("show") }

    @Test
    fun theBidPriceNotTheConfiguredOneRanksTheSource() {
        serve(JSONObject().put("Interstitial", list(entry("InMobiBid", "acct$102", 1.0), entry("Admob", "unit/inter", 3.0))))
        // A bid of 5.0 beats Admob's 3.0, so Admob is not loaded at start.
        StandIn.setPrice("inmobi", 5.0)
        startGame()
        assertTrue(allStubCalls().none { it.startsWith("admob: InterstitialAd.load") })

        // The next bid is 2.0, below Admob's 3.0. After the InMobi ad loaded at 5.0 is shown,
        // Admob's ad comes next.
        StandIn.setPrice("inmobi", 2.0)
        newStubCalls()
        assertTrue(AdManager2.showInterstitial("menu"))
        advance(2)
        assertEquals(listOf("inmobi: interstitial show placementId=102"), shows())
        assertTrue(AdManager2.showInterstitial("menu"))
        advance(2)
        assertEquals(listOf("admob: InterstitialAd.show unit=unit/inter"), shows())
    }
}
