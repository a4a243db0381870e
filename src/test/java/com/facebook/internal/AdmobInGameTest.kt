/*
 * Checks that an in-game AdMob native ad takes its width, bottom margin and title colour from the
 * style JSON. It also checks that the body the style leaves out stays hidden, and that
 * hideInGameAds hides the ad.
 */
package com.facebook.internal

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class AdmobInGameTest : GameTest() {
    @Test
    fun inGameAdIsPlacedAndColouredByTheStyle() {
        serve(JSONObject().put("InGame", list(entry("Admob", "unit/ingame", 1.5))))
        startGame()

        val style = JSONObject()
            .put("view", JSONObject().put("w", 600).put("h", 300).put("bottom", 20))
            .put("title", JSONObject().put("textColor", "#FF0000").put("size", 18))
        AdManager2.showInGameAd("level1", style.toString())
        advance(1)
        // In-game ads share the banner container with other views, so exactly one NativeAdView is
        // expected among its children.
        val view = (0 until bannerContainer()!!.childCount).map { bannerContainer()!!.getChildAt(it) }
            .filterIsInstance<NativeAdView>().single()
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(600, view.layoutParams.width)
        assertEquals(20, (view.layoutParams as RelativeLayout.LayoutParams).bottomMargin)
        val title = view.headlineView as TextView
        // The style's "#FF0000" title colour parses to Color.RED.
        assertEquals(Color.RED, title.currentTextColor)
        assertEquals(View.GONE, view.bodyView!!.visibility)

        AdManager2.hideInGameAds()
        advance(1)
        // Hiding leaves the same view in place but GONE, so the earlier reference is still
        // checked.
        assertEquals(View.GONE, view.visibility)
    }
}
