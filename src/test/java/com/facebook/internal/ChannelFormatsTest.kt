package com.facebook.internal

import android.widget.RelativeLayout
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

/**
 * Every ad format of one network channel, from the example start with a config that lists only
 * it: the ad of each format is "<prefix><format>", which the stand-in logs by its last "$" segment.
 */
abstract class ChannelFormatsTest(
    private val channel: String, private val sdk: String, private val prefix: String, private val bannerView: Class<*>
) : GameTest() {
    /** Whether the stand-in was asked, since the last look, to show the unit and after that to load it again. */
    private fun shownThenLoaded(unit: String): Boolean {
        // Consumes the log, so each call sees only what happened since the last one.
        val calls = newStubCalls()
        // The first show or play of the unit; the unit follows the method name after one space.
        val shown = calls.indexOfFirst { Regex("$sdk: \\w+\\.(show|play) $unit").matches(it) }
        // The load may be load or loadAd and must come after the show, so the startup load does
        // not count.
        return shown >= 0 && calls.drop(shown).any { Regex("$sdk: \\w+\\.load(Ad)? $unit\\b.*").matches(it) }
    }

    @Test
    fun bannerInterstitialOpenAndRewardedLoadAndShow() {
        serve(JSONObject().put("Banner", list(entry(channel, prefix + "banner", 1.0)))
            .put("Interstitial", list(entry(channel, prefix + "inter", 2.0)))
            .put("Open", list(entry(channel, prefix + "open", 3.0)))
            .put("RewardVideo", list(entry(channel, prefix + "reward", 4.0))))
        startGame()
        assertEquals("rewardVideoReady", activity.heard.last())
        // tf_click_ad must not be logged before anything has been shown.
        assertTrue("no click without a show", allStubCalls().none { it.contains("tf_click_ad") })
        newStubCalls()

        AdManager2.showBanner("bottom")
        advance(1)
        val slot = bannerContainer()!!.getChildAt(0) as RelativeLayout
        assertTrue(bannerView.isInstance(slot.getChildAt(0)))
        // showBanner("bottom") pins the slot to the bottom of its parent.
        assertEquals(RelativeLayout.TRUE, (slot.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_BOTTOM])

        assertTrue(AdManager2.showInterstitial("menu"))
        advance(2)
        assertTrue(shownThenLoaded("inter"))
        assertTrue(AdManager2.showOpenAd("start"))
        advance(2)
        assertTrue(shownThenLoaded("open"))

        val heard = activity.heard.size
        assertTrue(AdManager2.showRewardVideo("level1"))
        advance(2)
        assertTrue(shownThenLoaded("reward"))
        // distinct() because a channel can report readiness more than once.
        assertEquals(listOf("rewardVideoCompleted", "rewardVideoReady"), activity.heard.drop(heard).distinct())
        val skipped = activity.heard.size
        StandIn.setUserSkips(sdk, true)
        assertTrue(AdManager2.showRewardVideo("level2"))
        advance(2)
        // A skipped reward still leads to a reload: the failure is followed by rewardVideoReady.
        assertEquals(listOf("rewardVideoFailed", "rewardVideoReady"), activity.heard.drop(skipped).distinct())
    }
}
