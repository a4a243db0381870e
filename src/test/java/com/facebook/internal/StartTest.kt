/*
 * On startup the banner container is added and the fetched ad config is saved to the ad_data file
 * in the app's files folder. AdMob is initialised and both configured units load. Once the
 * rewarded ad is ready, the activity hears rewardVideoReady.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : GameTest() {
    @Test
    fun startFetchesCachesAndLoadsTheConfiguredAds() {
        serve(JSONObject().put("Interstitial", list(entry("Admob", "unit/inter", 2.0)))
            .put("RewardVideo", list(entry("Admob", "unit/reward", 4.0))))
        startGame()

        assertNotNull("the banner container is added", bannerContainer())
        // The cached file keeps the served lists under an AdControl object, with each entry's unit
        // stored in adID.
        val cached = File(activity.filesDir, "ad_data").readText()
        assertEquals("unit/inter", JSONObject(cached).getJSONObject("AdControl").getJSONArray("Interstitial")
            .getJSONObject(0).getString("adID"))
        val calls = allStubCalls()
        assertTrue(calls.toString(), calls.contains("admob: MobileAds.initialize"))
        assertTrue(calls.toString(), calls.contains("admob: InterstitialAd.load unit=unit/inter"))
        assertTrue(calls.toString(), calls.contains("admob: RewardedAd.load unit=unit/reward"))
        // Only the rewarded load is reported to the activity; the interstitial load produces no
        // heard event.
        assertEquals(listOf("rewardVideoReady"), activity.heard)
    }
}
