package com.facebook.internal

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.NativeAdLayout
import com.facebook.internal.plugin.R
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FullFacebookBannerTest : GameTest() {
    @Test
    fun nativeBannerShowsAtTheBannerPositionAndHides() {
        serve(JSONObject().put("Banner", list(entry("FullFacebook", "1001_9011", 1.0))))
        startGame()
        // The load call carries the bid and cache=null, like the other native loads.
        assertTrue(newStubCalls().contains("facebook: NativeBannerAd.loadAd 1001_9011 bid=standin-bid:1001_9011 cache=null"))

        AdManager2.showBanner("top")
        advance(1)
        val slot = bannerContainer()!!.getChildAt(0) as RelativeLayout
        // Asking for top sets ALIGN_PARENT_TOP on the slot.
        assertEquals(RelativeLayout.TRUE, (slot.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_TOP])
        val banner = slot.getChildAt(0) as NativeAdLayout
        assertEquals(View.VISIBLE, banner.visibility)
        // Title and button text come from the loaded ad and carry its placement id.
        assertEquals("Title 1001_9011", banner.findViewById<TextView>(R.id.native_ad_title)!!.text.toString())
        assertEquals("Open 1001_9011", banner.findViewById<TextView>(R.id.native_ad_btn)!!.text.toString())

        AdManager2.hideBanner()
        advance(1)
        assertEquals(0, bannerContainer()!!.childCount)
    }
}
