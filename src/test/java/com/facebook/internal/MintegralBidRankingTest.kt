/*
 * Checks that a Mintegral bid's price ranks it against AdMob's configured 3.0. A 5.0 bid wins at
 * startup, so AdMob never loads. After the rebid drops to 2.0, the ad already loaded still shows
 * and gets a win notice. On the next show AdMob plays, and Mintegral gets a bidPriceNotHighest
 * loss notice.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class MintegralBidRankingTest : GameTest() {
    // Win and loss notices go out on a pool thread, so their order against the show is open.
    private fun shows() = newStubCalls().filter { it.contains("show") || it.contains("Notice") }.toSet()

    @Test
    fun theBidPriceRanksTheSourceAndTheLoserHearsSo() {
        serve(JSONObject().put("Interstitial", list(entry("MintegralBid", "mk\$ma\$u2", 1.0), entry("Admob", "unit/inter", 3.0))))
        StandIn.setPrice("mintegral", 5.0)
        startGame()
        assertTrue(allStubCalls().none { it.startsWith("admob: InterstitialAd.load") })

        StandIn.setPrice("mintegral", 2.0)
        // Clears the startup calls so that shows() sees only the calls that follow.
        newStubCalls()
        assertTrue(AdManager2.showInterstitial("menu"))
        advance(2)
        assertEquals(setOf("mintegral: MBBidNewInterstitialHandler.showFromBid null/u2", "mintegral: BidResponsed.sendWinNotice token-u2"), shows())
        assertTrue(AdManager2.showInterstitial("menu"))
        advance(2)
        assertEquals(setOf("mintegral: BidResponsed.sendLossNotice token-u2 bidPriceNotHighest", "admob: InterstitialAd.show unit=unit/inter"), shows())
    }
}
