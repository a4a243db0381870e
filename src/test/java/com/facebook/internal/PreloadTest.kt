/*
 * Calling preloadForPlacement before startup with a list holding only the Interstitial type id
 * limits loading to that type. The banner unit is never requested, and showAd succeeds for
 * Interstitial but fails for Banner, even though both are configured.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PreloadTest : GameTest() {
    @Test
    fun preloadEnablesOnlyTheListedTypes() {
        serve(JSONObject().put("Interstitial", list(entry("Admob", "unit/inter", 2.0)))
            .put("Banner", list(entry("Admob", "unit/banner", 1.0))))
        AdManager2.preloadForPlacement("[${AdType.Interstitial.id}]")
        startGame()

        val calls = allStubCalls()
        assertTrue(calls.toString(), calls.contains("admob: InterstitialAd.load unit=unit/inter"))
        assertFalse(calls.toString(), calls.any { it.contains("unit/banner") })
        assertTrue(AdManager2.showAd(AdType.Interstitial))
        assertFalse(AdManager2.showAd(AdType.Banner))
    }
}
