/*
 * Checks that start initialises AppLovin from the host's applovin.sdk.key metadata, with provider
 * max and an empty ad-unit list, even when the served config lists no AppLovin channel.
 */
package com.facebook.internal

import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test

class ApplovinEventTest : GameTest() {
    @Test
    fun withNoAppLovinChannelTheStartStillInitialisesAppLovin() {
        setMeta("applovin.sdk.key", "host-sdk-key")
        serve(JSONObject().put("Interstitial", list(entry("Admob", "unit/inter", 2.0))))
        startGame()

        assertTrue(allStubCalls().toString(),
            allStubCalls().contains("applovin: AppLovinSdk.initialize key=host-sdk-key provider=max adUnits=[]"))
    }
}
