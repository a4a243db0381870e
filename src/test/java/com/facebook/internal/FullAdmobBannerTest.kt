package com.facebook.internal

import com.google.android.gms.ads.nativead.NativeAdView
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FullAdmobBannerTest : GameTest() {
    @Test
    fun nativeBannerShowsAndHides() {
        serve(JSONObject().put("Banner", list(entry("FullAdmob", "unit/native", 1.0))))
        startGame()

        AdManager2.showBanner("bottom")
        advance(1)
        val slot = bannerContainer()!!.getChildAt(0) as android.view.ViewGroup
        val view = slot.getChildAt(0) as NativeAdView
        assertTrue(view.headlineView is android.widget.TextView)
        // The first setNativeAd call must carry the unit id followed by #1.
        assertEquals("admob: NativeAdView.setNativeAd unit/native#1", allStubCalls().first { it.contains("setNativeAd") })

        AdManager2.hideBanner()
        advance(1)
        // Hiding removes the slot from the container.
        assertEquals(0, bannerContainer()!!.childCount)
    }
}
