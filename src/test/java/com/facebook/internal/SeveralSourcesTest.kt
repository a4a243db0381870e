/*
 * Two banner sources load highest price first. The FullAdmob source at 3.0 goes through AdLoader
 * and gets no fill. The 1.0 Admob source then loads through AdView.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.StandIn

class SeveralSourcesTest : GameTest() {
    @Test
    fun higherPriceLoadsFirstAndANoFillFallsThrough() {
        serve(JSONObject().put("Banner", list(entry("Admob", "unit/cheap", 1.0), entry("FullAdmob", "unit/dear", 3.0))))
        StandIn.setNoFill("unit/dear", true)
        startGame()

        assertEquals(listOf("admob: AdLoader.loadAd unit=unit/dear", "admob: AdView.loadAd unit=unit/cheap"),
            allStubCalls().filter { it.contains(".loadAd unit=") })
    }
}
