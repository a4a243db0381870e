/*
 * Builds an install referrer like one an ad click sends, with an AES-GCM encrypted payload in
 * utm_content, and checks that InstallLink.init decrypts and splits it into network, campaign,
 * click id and the decoded payload, and hands it to the referrer listener first. It also checks
 * that the Facebook deferred link, absent here, arrives as an empty string, and that a Google
 * deferred deep link written to shared preferences after init reaches the google listener; the
 * adjust listener hears nothing.
 */
package com.plugin.analytics

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.calbetor.lib.base.OnCallBackListener
import com.plugin.test.GameTest
import java.net.URLEncoder
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class InstallLinkTest : GameTest() {
    private val key = "00112233445566778899aabbccddeeff"
    private val nonce = "0102030405060708090a0b0c"

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    private fun bytes(hex: String) = hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun theInstallReferrerIsParsedAndDeepLinksReachTheirListeners() {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // GCM with a 128-bit tag: the key is the one passed to init and the nonce travels in
        // utm_content, so the code under test can reverse this with what it is given.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(bytes(key), "AES"), GCMParameterSpec(128, bytes(nonce)))
        val fb = hex(cipher.doFinal("""{"ad_id":"6001"}""".toByteArray()))
        val query = """utm_source=apps.facebook.com&utm_campaign=spring&adjust_external_click_id=facebook_click42""" +
            """&utm_content={"source":{"data":"$fb","nonce":"$nonce"}}"""
        // The whole query is URL-encoded, as a Play referrer arrives, yet originalReferrer is
        // expected back decoded.
        InstallReferrerClient.setReferrer(URLEncoder.encode(query, "UTF-8"))
        serve(JSONObject())
        startGame()
        newStubCalls()

        val heard = mutableListOf<String>()
        fun listener(name: String) = OnCallBackListener { heard.add("$name $it") }
        InstallLink.init(activity, key, listener("referrer"), listener("facebook"), listener("google"), listener("adjust"))
        assertTrue(newStubCalls().contains("facebook: fetchDeferredAppLinkData() -> null"))
        // The Google link is written only after a second of ticks, so it must be found by a later
        // check, not during init.
        advance(1)
        activity.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE).edit()
            .putString("deeplink", "game://level/3").putLong("timestamp", 1L).commit()
        advance(1)

        assertEquals(heard.toString(), 3, heard.size)
        val referrer = JSONObject(heard[0].removePrefix("referrer "))
        assertEquals(query, referrer.getString("originalReferrer"))
        // network "facebook" and click_id "click42" come from splitting adjust_external_click_id
        // at its underscore, and fb_referrer is the decrypted payload parsed as JSON.
        assertEquals("""{"network":"facebook","campaign":"spring","click_id":"click42","fb_referrer":{"ad_id":"6001"}}""",
            referrer.getJSONObject("referrer").toString())
        assertEquals(listOf("facebook ", "google game://level/3"), heard.drop(1))
    }
}
