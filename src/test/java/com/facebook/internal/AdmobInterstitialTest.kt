/*
 * Checks that showing a served AdMob interstitial returns true, shows it and then loads the next
 * one, in that order.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AdmobInterstitialTest : GameTest() {
    @Test
    fun interstitialShowsAndTheNextOneLoads() {
        serve(JSONObject().put("Interstitial", list(entry("Admob", "unit/inter", 2.0))))
        startGame()
        // Drops the start-up calls so only the show and the reload are compared.
        newStubCalls()

        assertTrue(AdManager2.showInterstitial("menu"))
        advance(2)
        assertEquals(listOf("admob: InterstitialAd.show unit=unit/inter", "admob: InterstitialAd.load unit=unit/inter"),
            newStubCalls().filter { it.startsWith("admob: InterstitialAd") })
        // The reload makes another interstitial ready to show.
        assertTrue(AdManager2.showAd(AdType.Interstitial))
    }
}
