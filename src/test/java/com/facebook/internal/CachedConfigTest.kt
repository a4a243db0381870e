/*
 * Checks that when the config server cannot be reached, start falls back to the config saved in
 * AnalyticsStore and loads the cached Admob interstitial from it.
 */
package com.facebook.internal

import com.google.analytics.AnalyticsStore
import com.plugin.test.GameTest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test

class CachedConfigTest : GameTest() {
    @Test
    fun withTheServerDownTheLastConfigIsUsed() {
        val entry = JSONObject().put("channel", "Admob").put("adID", "cached/inter").put("ecpm", 1.0)
        val config = JSONObject().put("AdControl", JSONObject().put("Interstitial", JSONArray().put(entry)))
            .put("ConfigConstant", JSONObject()).toString()
        // As a run with the server up left them.
        AnalyticsStore.saveAdData(config)
        AnalyticsStore.saveLocalConfig(config)
        // Points the config URL at a local address the test treats as down, so the fetch fails and
        // the saved config has to be used.
        setMeta("url_config", "http://127.0.0.1:9")

        startGame()

        assertTrue(allStubCalls().toString(), allStubCalls().contains("admob: InterstitialAd.load unit=cached/inter"))
    }
}
