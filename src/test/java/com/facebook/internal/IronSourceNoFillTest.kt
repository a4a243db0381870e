package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class IronSourceNoFillTest : GameTest() {
    @Test
    fun aNoFillInstanceFailsAndTheNextInstanceLoads() {
        serve(JSONObject().put("Interstitial", list(entry("IronSource", "iskey$11", 3.0), entry("IronSource", "iskey$12", 2.0))))
        // Instance 11 has no fill, so the first show finds nothing ready and instance 12 loads
        // next.
        StandIn.setNoFill("11", true)
        startGame()
        assertFalse(AdManager2.showInterstitial("menu"))
        advance(2)
        assertEquals(listOf("ironsource: loadISDemandOnlyInterstitial 11", "ironsource: loadISDemandOnlyInterstitial 12"),
            allStubCalls().filter { it.contains("load") })

        newStubCalls()
        assertTrue(AdManager2.showInterstitial("menu"))
        advance(1)
        // The next show goes to instance 12, the one that loaded.
        assertEquals("ironsource: showISDemandOnlyInterstitial 12", newStubCalls().first())
    }
}
