/*
 * Banner sources from Unity and Vungle load by price from 4.0 down. Both "high" ids get no fill,
 * so Vungle's 2.0 "low" banner loads and is the one shown, inside a RelativeLayout. Unity's 1.0
 * source is never asked. Both failed banner sources and the failed rewarded "rhigh" are marked
 * isNoFill, with the flags listed in configured order.
 */
package com.facebook.internal

import android.widget.RelativeLayout
import com.plugin.test.GameTest
import com.vungle.ads.VungleBannerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class UnityVungleNoFillTest : GameTest() {
    @Test
    fun noFillMarksTheSourceThatFailedAndTheSlotMovesOn() {
        serve(JSONObject().put("Banner", list(entry("Unity", "game\$low", 1.0), entry("Vungle", "app\$low", 2.0),
            entry("Unity", "game\$high", 3.0), entry("Vungle", "app\$high", 4.0)))
            .put("RewardVideo", list(entry("Vungle", "app\$rlow", 1.0), entry("Vungle", "app\$rhigh", 2.0))))
        listOf("high", "rhigh").forEach { StandIn.setNoFill(it, true) }
        startGame()

        assertEquals(listOf("vungle: VungleBannerView.load high", "unity: BannerView.load high", "vungle: VungleBannerView.load low"),
            allStubCalls().filter { Regex("\\w+: \\w+\\.load \\w+").matches(it) && !it.contains("rlow") && !it.contains("rhigh") })
        // In configured order these are Unity low, Vungle low, Unity high and Vungle high, so only
        // the two 4.0 and 3.0 sources are marked.
        assertEquals(listOf(false, false, true, true), AdManager2.configCache.getAdsForType(AdType.Banner).map { it.isNoFill })
        assertEquals(listOf(false, true), AdManager2.configCache.getAdsForType(AdType.RewardVideo).map { it.isNoFill })
        AdManager2.showBanner("top")
        advance(1)
        assertTrue((bannerContainer()!!.getChildAt(0) as RelativeLayout).getChildAt(0) is VungleBannerView)
    }
}
