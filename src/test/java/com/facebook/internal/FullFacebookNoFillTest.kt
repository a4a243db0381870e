package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class FullFacebookNoFillTest : GameTest() {
    @Test
    fun aNoFillFailsTheSourceAndTheSlotMovesOn() {
        serve(JSONObject().put("Banner", list(entry("FullFacebook", "1001_9012", 9.0), entry("Admob", "unit/banner", 1.0))))
        StandIn.setNoFill("1001_9012", true)
        startGame()

        val calls = allStubCalls()
        assertTrue(calls.toString(), calls.contains("facebook: FacebookBidder.retrieveBidWithNotificationCompleted app=1001 placement=1001_9012 format=NATIVE_BANNER test=false"))
        // Only Admob's AdView.loadAd passes the .loadAd filter, so no native banner load was
        // recorded after the NATIVE_BANNER bid.
        assertEquals(listOf("admob: AdView.loadAd unit=unit/banner"), calls.filter { it.contains(".loadAd") })
    }
}
