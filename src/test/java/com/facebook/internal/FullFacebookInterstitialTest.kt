package com.facebook.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.internal.plugin.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FullFacebookInterstitialTest : FullFacebookScreen() {
    @Test
    fun theAdOpensOnItsScreenCountsDownAndClosingLoadsTheNext() {
        // Template key 14 and click area 3 go into the served config; the layout the screen picks
        // is checked through its root tag below.
        serveWithTemplate(JSONObject().put("Interstitial", list(entry("FullFacebook", "1001_9009", 2.0))), "14", 3)
        startGame()
        assertTrue(newStubCalls().contains("facebook: NativeAd.loadAd 1001_9009 bid=standin-bid:1001_9009 cache=null"))

        assertTrue(AdManager2.showInterstitial("menu"))
        val screen = openedScreen()
        assertEquals("port11", screen.findViewById<View>(R.id.root)!!.tag)
        // The title view shows title and body joined by a colon.
        assertEquals("Title 1001_9009:Body 1001_9009", screen.findViewById<TextView>(R.id.native_ad_title)!!.text.toString())
        assertEquals("Body 1001_9009", screen.findViewById<TextView>(R.id.native_ad_body)!!.text.toString())
        // The button text is the ad's call to action followed by a question mark.
        assertEquals("Open 1001_9009?", screen.findViewById<TextView>(R.id.native_btn_title)!!.text.toString())
        assertNotNull(screen.findViewById<ImageView>(R.id.native_ad_icon)!!.drawable)
        assertNotNull(screen.findViewById<View>(R.id.native_ad_media)!!.background)
        assertTrue(newStubCalls().containsAll(listOf("facebook: MediaView.setNativeAd 1001_9009",
            "facebook: NativeAd.registerViewForInteraction 1001_9009")))

        // The countdown is visible when the screen opens.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.timeLayout)!!.visibility)
        val close = screen.findViewById<View>(R.id.close_btn)!!
        // This first click lands while the countdown runs and must not finish the screen.
        close.performClick()
        assertFalse("no close while the countdown runs", screen.isFinishing)
        // This waits on the real timer until the close image shows, after which the same button
        // closes the screen.
        awaitCloseImage(screen)
        close.performClick()
        assertTrue(screen.isFinishing)
        advance(1)
        // Once the screen finishes, a new native load for the same placement follows.
        assertTrue(newStubCalls().contains("facebook: NativeAd.loadAd 1001_9009 bid=standin-bid:1001_9009 cache=null"))
    }
}
