/*
 * Routes install attribution data to listeners supplied by the host. init stores the listeners and
 * key, then delivers any deep link, pending referrer and install reference already held in
 * AnalyticsStore. After that it watches a SharedPreferences file for later deep links. The install
 * reference is URL-decoded, split into query pairs and summarised as JSON for the referrer
 * listener. init must run before any notify method can reach a listener.
 */
package com.plugin.analytics

import android.content.Context
import android.content.SharedPreferences
import com.google.analytics.AnalyticsStore
import com.calbetor.lib.base.OnCallBackListener
import java.net.URLDecoder
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

object InstallLink {
    /**
     * Hex AES key used by decryptFbReferrer; when it is null or empty, utm_content pairs are
     * skipped.
     */
    var appKey: String? = null
    var fbDeepLinkListener: OnCallBackListener? = null
    var googleDeepLinkListener: OnCallBackListener? = null
    var adjustDeepLinkListener: OnCallBackListener? = null
    var referrerListener: OnCallBackListener? = null
    var deferredDeepLinkPrefs: SharedPreferences? = null

    // SharedPreferences holds its listeners only weakly, so the listener is kept here.
    private val deepLinkPrefsListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        notifyDeepLink(prefs, key)
    }

    /**
     * Only the "deeplink" key fires. If that entry was removed, getString yields null and the
     * Google listener receives null.
     */
    fun notifyDeepLink(prefs: SharedPreferences, key: String?) {
        if (key == "deeplink") {
            val deepLink = prefs.getString(key, null)
            val timestamp = prefs.getLong("timestamp", 0L)
            googleDeepLinkListener?.onCallBack(deepLink)
        }
    }

    fun notifyFbDeepLink(deepLink: String) {
        fbDeepLinkListener?.onCallBack(deepLink)
    }

    /**
     * Null and empty values are dropped before they reach the Adjust listener.
     */
    fun notifyAdjustDeepLink(deepLink: String?) {
        if (!deepLink.isNullOrEmpty()) {
            adjustDeepLinkListener?.onCallBack(deepLink)
        }
    }

    fun requestDeferredDeepLink(context: Context) {
        AnalyticsControl.requestDeepLink { deepLink ->
            notifyFbDeepLink(deepLink)
        }
    }

    @JvmStatic
    fun init(
        context: Context, 
        key: String, 
        referrerListener: OnCallBackListener, 
        fbDeepLinkListener: OnCallBackListener, 
        googleDeepLinkListener: OnCallBackListener, 
        adjustDeepLinkListener: OnCallBackListener)
    {
        // The listeners and key are assigned first because the calls below may invoke these
        // listeners synchronously.
        this.fbDeepLinkListener = fbDeepLinkListener
        this.googleDeepLinkListener = googleDeepLinkListener
        this.adjustDeepLinkListener = adjustDeepLinkListener
        this.referrerListener = referrerListener
        this.appKey = key

        val store = AnalyticsStore.instance
        val deepLink = store.deepLinkUrl
        val referrer = store.pendingReferrer
        val reference = store.installReference
        // Exactly one Facebook path runs: the stored link when it is non-empty, otherwise a
        // deferred request whose result goes to the same listener.
        if (deepLink.isEmpty()) {
            requestDeferredDeepLink(context)
        } else {
            this.fbDeepLinkListener?.onCallBack(deepLink)
        }

        notifyAdjustDeepLink(referrer)
        if(!reference.isNullOrEmpty()){
            parseReferrer()
        }

        // 获取 SharedPreferences 实例
        deferredDeepLinkPrefs = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE)

        // 注册监听器
        deferredDeepLinkPrefs?.registerOnSharedPreferenceChangeListener(deepLinkPrefsListener)
    }
    

    /**
     * Expects an even count of hex digits. Each pair makes one byte with the first digit as the
     * high nibble, e.g. "3f" gives 3*16+15 = 63.
     */
    fun hexToBytes(hex: String): ByteArray {
        val bytes = ByteArray(hex.length / 2)
        for (i in hex.indices step 2) {
            bytes[i / 2] = ((Character.digit(hex[i], 16) shl 4) + Character.digit(hex[i + 1], 16)).toByte()
        }
        return bytes
    }

    /**
     * Uses AES-GCM with a 128-bit tag. Bad hex, a wrong key or tag, or plaintext that is not JSON
     * all throw inside the try, so the method returns null.
     */
    fun decryptFbReferrer(data: String, key: String, nonce: String): JSONObject? {
        try {
            val dataBytes = hexToBytes(data)
            val keyBytes = hexToBytes(key)
            val nonceBytes = hexToBytes(nonce)

            val spec = GCMParameterSpec(128, nonceBytes)

            val secretKeySpec = SecretKeySpec(keyBytes, "AES")

            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, spec)
            
            val plainBytes = cipher.doFinal(dataBytes)
            val stringData = String(plainBytes, Charsets.UTF_8)
            return JSONObject(stringData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun putUtmParam(rObj: JSONObject, key: String, value: String) {
        if (key == "utm_source") {
            // Matches by substring: values containing "facebook" map to facebook, values
            // containing "google" map to organic, and anything else is copied unchanged.
            if (value.contains("facebook")) {
                rObj.put("network", "facebook")
            } else if (value.contains("google")) {
                rObj.put("network", "organic")
            } else {
                rObj.put("network", value)
            }
        } else if (key == "utm_content") {
            // A missing source, data or nonce throws; parseReferrer catches it, and the remaining
            // pairs are not parsed. A null decrypt result makes put remove fb_referrer.
            appKey?.takeIf { it.isNotEmpty() }?.let { ak ->
                val json = JSONObject(value)
                val source = json.getJSONObject("source")
                val data = source.getString("data")
                val nonce = source.getString("nonce")
                rObj.put("fb_referrer", decryptFbReferrer(data, ak, nonce))
                return
            }
            return
        } else if (key == "adjust_external_click_id") {
            // A value with no "_" leaves one part: it is the network, with no click id.
            val parts = value.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            rObj.put("network",parts[0])
            rObj.put("click_id",parts.getOrNull(1))
        } else if (key == "gclid") {
            rObj.put("network","google")
            rObj.put("click_id",value)

        } else if (key == "utm_campaign") {
            rObj.put("campaign",value)
        }
    }

    /**
     * Always calls the referrer listener, sending "{}" when the stored reference is null or empty.
     */
    fun parseReferrer() {
        val reference = AnalyticsStore.instance.installReference
        val result = JSONObject()
        if (!reference.isNullOrEmpty()) {
            try {
                val referrerObj = JSONObject()
                // The whole reference is decoded before splitting, so an encoded & or = inside a
                // value acts as a separator.
                val decoded = URLDecoder.decode(reference, "UTF-8")
                result.put("originalReferrer", decoded)
                result.put("referrer", referrerObj)
                val query_pairs = decoded.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                referrerObj.put("network", "organic")
                var i = 0
                while (i < query_pairs.size) {
                    val pair = query_pairs[i]
                    // Trailing empty parts are dropped, so "utm_campaign=" yields one part and is
                    // skipped. For "a=b=c" only b is used.
                    val kv = pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (kv.size >= 2) {
                        putUtmParam(referrerObj, kv[0], kv[1])
                    }
                    i += 1
                }
            } catch (e: Exception) {
                // The loop stops here, but originalReferrer and referrer are already in result and
                // are still delivered below.
                e.printStackTrace()
            }
        }
        referrerListener?.onCallBack(result.toString())
    }
}
