package com.facebook.internal

import android.widget.RelativeLayout
import com.facebook.ads.AdView
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FacebookBannerTest : GameTest() {
    @Test
    fun bannerBidsLoadsShowsWhereAskedAndHides() {
        serve(JSONObject().put("Banner", list(entry("Facebook", "1001_2002", 1.0))))
        startGame()
        val calls = newStubCalls()
        assertTrue(calls.toString(), calls.contains("facebook: FacebookBidder.retrieveBidWithNotificationCompleted app=1001 placement=1001_2002 format=BANNER_HEIGHT_50 test=false"))
        // The load uses the bid returned above, and banners pass cache=null.
        assertTrue(calls.toString(), calls.contains("facebook: AdView.loadAd 1001_2002 bid=standin-bid:1001_2002 cache=null"))

        AdManager2.showBanner("bottom")
        advance(1)
        val slot = bannerContainer()!!.getChildAt(0) as RelativeLayout
        assertTrue(slot.getChildAt(0) is AdView)
        assertEquals(RelativeLayout.TRUE, (slot.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_BOTTOM])
        // The win notice for the bid is expected once the banner has been shown.
        assertTrue(newStubCalls().contains("facebook: BidWithNotification.notifyWin standin-bid:1001_2002"))

        AdManager2.hideBanner()
        advance(1)
        // Hiding removes the slot and leaves the container empty.
        assertEquals(0, bannerContainer()!!.childCount)
    }
}
