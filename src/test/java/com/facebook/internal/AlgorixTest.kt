/*
 * Runs a fixed Algorix unit in every format. Start must initialise the SDK with values taken from
 * the unit id and preload the rewarded ad. Each full-screen show must be followed by a reload of
 * its unit, and a rewarded show the user skips must fail.
 */
package com.facebook.internal

import android.view.ViewGroup
import com.nornelix.api.AlxBannerView
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class AlgorixTest : GameTest() {
    private fun unit(name: String) = "site\$app\$eu\$$name"

    @Test
    fun everyFormatLoadsAndShows() {
        serve(JSONObject().put("Banner", list(entry("Algorix", unit("banner"), 1.0)))
            .put("Interstitial", list(entry("Algorix", unit("inter"), 2.0)))
            .put("Open", list(entry("Algorix", unit("open"), 3.0)))
            .put("RewardVideo", list(entry("Algorix", unit("reward"), 4.0))))
        startGame()
        // For "site$app$eu$banner" the init log must end with token=site sid=app app=eu, so the
        // first three segments feed the init call.
        assertTrue(allStubCalls().toString(), allStubCalls().any { it.startsWith("algorix: init ") && it.endsWith(" token=site sid=app app=eu") })
        assertEquals(listOf("rewardVideoReady"), activity.heard)
        newStubCalls()

        AdManager2.showBanner("bottom")
        advance(1)
        assertTrue((bannerContainer()!!.getChildAt(0) as ViewGroup).getChildAt(0) is AlxBannerView)

        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        for ((show, load) in listOf("interstitial show inter" to "interstitial load inter",
                "interstitial show open" to "interstitial load open", "rewarded showVideo reward" to "rewarded load reward")) {
            // A show missing from the log gives -1, which lies outside 0 until the load's index,
            // so this check also proves the show happened.
            assertTrue(calls.toString(), calls.indexOf("algorix: $show") in 0 until calls.indexOf("algorix: $load"))
        }
        // A fixed unit reports ready once per load: once at start and once after the reload that
        // follows the rewarded show.
        assertEquals(listOf("rewardVideoReady", "rewardVideoCompleted", "rewardVideoReady"), activity.heard)

        StandIn.setUserSkips("algorix", true)
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        // Index 3 is the first event after the three heard so far.
        assertEquals("rewardVideoFailed", activity.heard[3])
    }
}
