package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FacebookBidLossTest : GameTest() {
    @Test
    fun aBidThatLosesToTheShownAdIsNotifiedAsLost() {
        serve(JSONObject().put("Interstitial", list(entry("Facebook", "1001_8008", 1.0, "a"), entry("Admob", "unit/inter", 5.0, "b"))))
        startGame()
        newStubCalls()

        assertTrue(AdManager2.showInterstitial("menu"))
        advance(1)
        val calls = newStubCalls()
        assertTrue(calls.toString(), calls.contains("admob: InterstitialAd.show unit=unit/inter"))
        // Among the new calls, the loss must be the only notify call.
        assertEquals(listOf("facebook: BidWithNotification.notifyLoss standin-bid:1001_8008"), calls.filter { it.contains("notify") })
    }
}
