package com.facebook.internal

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.internal.plugin.R
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FacebookInGameTest : GameTest() {
    @Test
    fun inGameAdBidsLoadsAndIsPlacedAndColouredByTheStyle() {
        serve(JSONObject().put("InGame", list(entry("Facebook", "1001_6006", 1.5))))
        startGame()
        assertTrue(allStubCalls().toString(), allStubCalls().contains("facebook: NativeAd.loadAd 1001_6006 bid=standin-bid:1001_6006 cache=null"))

        // The view block gives width 600, height 300 and bottom margin 20, and the title block
        // gives the text colour as a hex string.
        val style = JSONObject()
            .put("view", JSONObject().put("w", 600).put("h", 300).put("bottom", 20))
            .put("title", JSONObject().put("textColor", "#FF0000"))
        AdManager2.showInGameAd("level1", style.toString())
        advance(1)
        // The ad's root view is reached as the parent of the media container.
        val view = bannerContainer()!!.findViewById<RelativeLayout>(R.id.in_game_media_container)!!.parent as View
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(600, view.layoutParams.width)
        assertEquals(20, (view.layoutParams as RelativeLayout.LayoutParams).bottomMargin)
        val title = view.findViewById<TextView>(R.id.in_game_title)!!
        assertEquals("Title 1001_6006", title.text.toString())
        // The style's #FF0000 parses to Color.RED.
        assertEquals(Color.RED, title.currentTextColor)
        // Interaction registration and the win notice both follow the show.
        assertTrue(newStubCalls().containsAll(listOf("facebook: NativeAd.registerViewForInteraction 1001_6006",
            "facebook: BidWithNotification.notifyWin standin-bid:1001_6006")))

        AdManager2.hideInGameAds()
        advance(1)
        // The view stays attached and is only hidden.
        assertEquals(View.GONE, view.visibility)
    }
}
