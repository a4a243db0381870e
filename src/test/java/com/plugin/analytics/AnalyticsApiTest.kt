/*
 * Drives the AnalyticsControl calls one by one and checks that each reaches the right SDK with the
 * values passed. These cover ThinkingData super and user properties, the user id on Facebook,
 * Firebase and ThinkingData, purchases on Facebook and Adjust, and named events. Adjust is
 * observed through a proxy activity handler; the other SDKs are observed through the recorded
 * calls. Finally it requests the tag message and const config, first from the served config and
 * then from a server that serves nothing.
 */
package com.plugin.analytics

import android.Manifest
import android.os.Bundle
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustFactory
import com.adjust.sdk.IActivityHandler
import com.calbetor.lib.base.OnCallBackDelegate
import com.plugin.test.GameTest
import configserver.ConfigServer
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class AnalyticsApiTest : GameTest() {
    /** What Adjust was asked to track: "token revenue currency". */
    private val adjust = mutableListOf<String>()

    @Test
    fun eachGroupReachesItsSdkWithTheValuesGiven() {
        // A dynamic proxy stands in for IActivityHandler and records each trackEvent as token,
        // revenue and currency.
        AdjustFactory.setActivityHandler(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IActivityHandler::class.java)) { _, method, args ->
            if (method.name == "trackEvent") (args[0] as AdjustEvent).let { adjust.add("${it.eventToken} ${it.revenue} ${it.currency}") }
            // Methods returning a primitive boolean get false, since a null there would fail on
            // unboxing; every other method gets null.
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as IActivityHandler)
        setMeta("adjust_app_token", "abcdefghijkl")
        // Adjust starts only where the app holds the INTERNET permission, granted at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        setMeta("analytics_tga_appkey", "td-key")
        setMeta("url_td", "http://127.0.0.1/td")
        // ua_adjust_event_tokens maps event names to Adjust tokens. purchase and level_up are
        // looked up in it below.
        serve(JSONObject(), JSONObject().put("ua_adjust_event_tokens", """{"purchase":"tok001","level_up":"tok002"}"""),
            "tag_message" to """{"tags":["whale"]}""", "const_config" to """{"levelCap":50}""")
        startGame()
        newStubCalls()

        AnalyticsControl.setTDPublicEventProperties("""{"vip":2}""")
        // The event is sent while vip is still a super property, so its track call carries vip:2
        // ahead of slot.
        AnalyticsControl.sendThinkingDataEvent("shop_open", """{"slot":1}""")
        AnalyticsControl.clearTDPublicEventProperty("vip")
        AnalyticsControl.clearTDPublicEventProperties()
        // One setUserId reaches Facebook, Firebase and ThinkingData's login.
        AnalyticsControl.setUserId("player-7")
        AnalyticsControl.setOnceProperties(JSONObject().put("first_level", 1))
        AnalyticsControl.setAddedProperty("coins", 5)
        AnalyticsControl.setUserProperties(JSONObject().put("vip", 3))
        // The purchase goes to Facebook as logPurchase with the product in fb_content_id, and to
        // Adjust under the purchase token tok001 with revenue and currency.
        AnalyticsControl.sendPurchaseEvent(4.99, "USD", "gem_pack")
        // A raw token goes to Adjust with no revenue or currency, hence "tok003 null null".
        AnalyticsControl.sendAdjustEventWithToken("tok003")
        // level_up is looked up in the served token map and sent as tok002.
        AnalyticsControl.sendAdjustEventWithName("level_up")
        AnalyticsControl.sendFacebookEvent("level_done", Bundle().apply { putInt("level", 3) })
        AnalyticsControl.sendFirebaseEvent("level_done", null)
        AnalyticsControl.setFirebaseUserProperty("league", "gold")
        val calls = newStubCalls()
        listOf(
            "thinkingdata: setSuperProperties({\"vip\":2})", "thinkingdata: unsetSuperProperty(vip)",
            "thinkingdata: clearSuperProperties()", "facebook: setUserID(player-7)", "firebase: setUserId(player-7)",
            "thinkingdata: login(player-7)", "thinkingdata: user_setOnce({\"first_level\":1})",
            "thinkingdata: user_add({\"coins\":5})", "thinkingdata: user_set({\"vip\":3})",
            "facebook: logPurchase(4.99, USD, Bundle[{fb_content_id=gem_pack}])",
            "facebook: logEvent(level_done, Bundle[{level=3}])", "firebase: logEvent(level_done, null)",
            "firebase: setUserProperty(league, gold)",
        ).forEach { assertTrue(it + " in " + calls, calls.contains(it)) }
        assertTrue(calls.toString(), calls.any { it.startsWith("thinkingdata: track(shop_open, {\"vip\":2,\"slot\":1,") })
        // The order follows the calls: the purchase, then the direct token, then the named event.
        assertEquals(listOf("tok001 4.99 USD", "tok003 null null", "tok002 null null"), adjust)
        assertEquals("player-7", AnalyticsControl.getUserId())
        // The preset properties come back as a string that contains ThinkingData's #device_id key.
        assertTrue(AnalyticsControl.getTDPresetProperty()!!.contains("#device_id"))

        val heard = mutableListOf<String>()
        val delegate = object : OnCallBackDelegate {
            override fun onSuccess(data: String) { heard.add(data) }
            override fun onFailure(code: Int, message: String?) { heard.add("$code $message") }
        }
        // With false the request uses the served config. The later call with true follows
        // url_config_debug instead, which its 404 shows.
        AnalyticsControl.requestTagMessage(false, delegate)
        AnalyticsControl.requestConstConfig(false, "b") { heard.add(it) }
        advance(1)
        // A ConfigServer started on an empty folder serves nothing, so tag_message fails and
        // reaches onFailure as code and message.
        val emptyServer = ConfigServer(0, folder.newFolder()).start()
        setMeta("url_config_debug", "http://127.0.0.1:${emptyServer.port()}")
        AnalyticsControl.requestTagMessage(true, delegate)
        advance(1)
        emptyServer.stop()
        // Trimming makes the comparison ignore any whitespace around the returned bodies.
        assertEquals(listOf("""{"tags":["whale"]}""", """{"levelCap":50}""", "404 no tag_message"), heard.map { it.trim() })
    }
}
