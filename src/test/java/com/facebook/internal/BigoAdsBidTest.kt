/*
 * Runs the BigoAdsBid channel in every format. The banner slot must hold a single view, and each
 * full-screen show must come before the last load of its slot. The rewarded ad must complete and
 * be ready again, and a shown bid must notify its win, naming a beaten bidder from a fixed list. A
 * rewarded show the user skips must fail.
 */
package com.facebook.internal

import android.view.ViewGroup
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class BigoAdsBidTest : GameTest() {
    @Test
    fun everyFormatLoadsShowsAndLoadsAgain() {
        serve(JSONObject().put("Banner", list(entry("BigoAdsBid", "app\$banner", 1.0)))
            .put("Interstitial", list(entry("BigoAdsBid", "app\$inter", 2.0)))
            .put("Open", list(entry("BigoAdsBid", "app\$open", 3.0)))
            .put("RewardVideo", list(entry("BigoAdsBid", "app\$reward", 4.0))))
        startGame()
        // A bid ad loads in its bid and is confirmed by the load step: the game hears it ready each time.
        assertEquals(listOf("rewardVideoReady"), activity.heard.distinct())

        AdManager2.showBanner("bottom")
        advance(1)
        // The banner slot must hold exactly one child view.
        assertEquals(1, (bannerContainer()!!.getChildAt(0) as ViewGroup).childCount)

        newStubCalls()
        assertTrue(AdManager2.showInterstitial("menu"))
        assertTrue(AdManager2.showOpenAd("resume"))
        // Bid ads may report ready several times, so events are counted from this point rather
        // than read at fixed indexes.
        val heardBefore = activity.heard.size
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        val calls = newStubCalls()
        for ((ad, slot) in listOf("InterstitialAd" to "inter", "InterstitialAd" to "open", "RewardVideoAd" to "reward"))
            // A slot is loaded in the bid and again in the load step, so lastIndexOf picks the
            // final load, which the show must precede.
            assertTrue(calls.toString(), calls.indexOf("bigo: $ad.show $slot") in 0 until calls.lastIndexOf("bigo: ${ad}Loader.loadAd slot=$slot"))
        // Only events heard after heardBefore count, and distinct() folds the repeated readies
        // into one.
        assertEquals(listOf("rewardVideoCompleted", "rewardVideoReady"), activity.heard.drop(heardBefore).distinct())
        // A shown bid ad is told it won; the beaten bidder it names is drawn from the list.
        assertTrue(calls.toString(), calls.any { it.startsWith("bigo: bid notifyWin reward price=") && it.substringAfter("bidder=") in
            listOf("admob", "amazon", "applovin", "chartboost", "fb", "fyber", "googleadmanager", "helium", "inmobi", "is",
                "mintegral", "pubmatic", "pubnative", "startapp", "pangle", "unity", "vungle") })

        StandIn.setUserSkips("bigo", true)
        // heardAfter marks the position of the first event of the skipped show.
        val heardAfter = activity.heard.size
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        assertEquals("rewardVideoFailed", activity.heard[heardAfter])
    }
}
