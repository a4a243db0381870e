/*
 * Checks that an AdMob banner from the served config shows at the asked edge, hides, and reappears
 * at the other edge. It also checks that once the refresh time passes, a new load replaces the
 * banner.
 */
package com.facebook.internal

import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test

class AdmobBannerTest : GameTest() {
    /**
     * The container's first child is the banner slot; an empty container means no banner shows.
     */
    private fun shownBanner(): RelativeLayout? = bannerContainer()!!.let { if (it.childCount == 0) null else it.getChildAt(0) as RelativeLayout }

    private fun rule(view: RelativeLayout, verb: Int) = (view.layoutParams as RelativeLayout.LayoutParams).rules[verb]

    @Test
    fun bannerShowsWhereAskedHidesAndRefreshes() {
        serve(JSONObject().put("Banner", list(entry("Admob", "unit/banner", 1.0))),
            JSONObject().put("bannerRefreshTime", 10))
        startGame()

        AdManager2.showBanner("bottom")
        advance(1)
        val slot = shownBanner()!!
        assertTrue(slot.getChildAt(0) is AdView)
        assertEquals(RelativeLayout.TRUE, rule(slot, RelativeLayout.ALIGN_PARENT_BOTTOM))
        // The slot's height follows the adaptive banner size.
        assertEquals(AppConfig.adaptiveBannerSize, slot.layoutParams.height)

        AdManager2.hideBanner()
        advance(1)
        assertEquals(null, shownBanner())
        AdManager2.showBanner("top")
        advance(1)
        assertEquals(RelativeLayout.TRUE, rule(shownBanner()!!, RelativeLayout.ALIGN_PARENT_TOP))

        val first = shownBanner()!!.getChildAt(0)
        // Drains the calls recorded so far, so only loads from the refresh are checked.
        newStubCalls()
        // Advancing 12 goes past the served bannerRefreshTime of 10, so a fresh AdView load and a
        // swapped view are expected.
        advance(12)
        assertTrue(newStubCalls().contains("admob: AdView.loadAd unit=unit/banner"))
        assertNotSame("the refreshed banner is swapped in", first, shownBanner()!!.getChildAt(0))
    }
}
