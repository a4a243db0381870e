/*
 * When AdMob fills nothing, each show call returns false and the rewarded listener hears
 * rewardVideoFailed. After the failed shows, new load calls appear for the interstitial, rewarded
 * and open units within a second of advanced time.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class NothingReadyTest : GameTest() {
    @Test
    fun showsFailAndAskForALoad() {
        serve(JSONObject().put("Interstitial", list(entry("Admob", "unit/inter", 2.0)))
            .put("RewardVideo", list(entry("Admob", "unit/reward", 4.0)))
            .put("Open", list(entry("Admob", "unit/open", 3.0))))
        StandIn.setNoFill("admob", true)
        startGame()
        newStubCalls()

        // The rewarded failure reaches the listener at once, before any time is advanced.
        assertFalse(AdManager2.showRewardVideo("level1"))
        assertEquals(listOf("rewardVideoFailed"), activity.heard)
        assertFalse(AdManager2.showInterstitial("menu"))
        assertFalse(AdManager2.showOpenAd("resume"))
        // showAd by type fails in the same way as the named show methods.
        assertFalse(AdManager2.showAd(AdType.Interstitial))
        advance(1)

        val calls = newStubCalls()
        assertTrue(calls.toString(), calls.contains("admob: RewardedAd.load unit=unit/reward"))
        assertTrue(calls.toString(), calls.contains("admob: InterstitialAd.load unit=unit/inter"))
        assertTrue(calls.toString(), calls.contains("admob: AppOpenAd.load unit=unit/open"))
    }
}
