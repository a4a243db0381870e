/*
 * Loads every format from plain Mintegral sources, with ids written as placement/unit, and shows
 * each one. The banner view goes into the container. The interstitial and open ads both go through
 * MBNewInterstitialHandler, and the rewarded ad goes through MBRewardVideoHandler. The rewarded
 * listener hears ready, completed and ready again, and after a skipped view it hears failed and
 * then ready.
 */
package com.facebook.internal

import android.view.ViewGroup
import com.mbridge.msdk.out.MBBannerView
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class MintegralTest : GameTest() {
    @Test
    fun everyFormatLoadsAndShowsAndTheRewardedHearsTheOutcome() {
        serve(JSONObject().put("Banner", list(entry("Mintegral", "mk\$ma\$p1\$u1", 1.0)))
            .put("Interstitial", list(entry("Mintegral", "mk\$ma\$p2\$u2", 2.0)))
            .put("Open", list(entry("Mintegral", "mk\$ma\$p3\$u3", 3.0)))
            .put("RewardVideo", list(entry("Mintegral", "mk\$ma\$p4\$u4", 4.0))))
        startGame()
        assertEquals(listOf("rewardVideoReady"), activity.heard)
        newStubCalls()

        AdManager2.showBanner("bottom")
        advance(1)
        assertTrue((bannerContainer()!!.getChildAt(0) as ViewGroup).getChildAt(0) is MBBannerView)

        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        for ((handler, ids) in listOf("MBNewInterstitialHandler" to "p2/u2", "MBNewInterstitialHandler" to "p3/u3", "MBRewardVideoHandler" to "p4/u4")) {
            // A show indexed before the last load of the same ids means every shown ad was loaded
            // again after it played.
            assertTrue(calls.toString(), calls.indexOf("mintegral: $handler.show $ids") < calls.lastIndexOf("mintegral: $handler.load $ids"))
        }
        assertEquals(listOf("rewardVideoReady", "rewardVideoCompleted", "rewardVideoReady"), activity.heard)

        StandIn.setUserSkips("mintegral", true)
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        // drop(3) leaves out the three events checked above, so only the skipped view's outcome
        // and the following reload are compared.
        assertEquals(listOf("rewardVideoFailed", "rewardVideoReady"), activity.heard.drop(3))
    }
}
