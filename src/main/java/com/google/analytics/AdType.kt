package com.google.analytics

import com.calbetor.lib.base.NetWorkHelper
import com.calbetor.lib.base.NetWorkListener
import com.calbetor.lib.base.OnCallBackListener
import com.calbetor.lib.base.kotlin.AppUtil
import com.calbetor.lib.base.kotlin.toJson
import org.json.JSONArray
import org.json.JSONObject

/**
 * The client of the game's config server. Its address is the host's meta-data "url_config", or
 * "url_config_debug" for a debug request; each request is a JSON POST to a path under it.
 */
object AdType {

    /**
     * Asks for the ad config. The answer is cached, its analytics settings are applied, and it is
     * handed to onResult; when the server can't answer, the last cached answer is used instead.
     */
    fun request(debug: Boolean, tags: List<String>, onResult: (JSONObject) -> Unit) {
        // The request carries only the package name and the caller's tags.
        val body = JSONObject().put("pn", AppContext.get().packageName).put("tags", JSONArray(tags))
        post(debug, "ad_config", body, object : NetWorkListener {
            override fun onRequestSuccess(data: String) {
                val json = data.toJson()
                // An answer with no keys is treated as a failure with code 200, so the cached
                // answer is used instead.
                if (json.length() == 0) return onRequestFailed(200, data)
                // Saved before it is applied, so a later failed request can fall back to this
                // answer.
                AnalyticsStore.saveAdData(data)
                AnalyticsStore.saveLocalConfig(data)
                applyConfig(json)
                onResult(json)
            }

            override fun onRequestFailed(code: Int, message: String?) {
                Logger.log("config", "ad config request failed: $code $message")
                // With nothing cached, onResult is not called at all, so a caller must not wait on
                // it.
                val cached = AnalyticsStore.readAppData().toJson()
                if (cached.length() != 0) {
                    applyConfig(cached)
                    onResult(cached)
                }
            }
        })
    }

    fun loadTagMessage(isDebug: Boolean, listener: NetWorkListener) {
        val body = JSONObject().put("pn", AppContext.get().packageName).put("deviceId", AnalyticsStore.deviceId)
        post(isDebug, "tag_message", body, listener)
    }

    /** The server's text goes to callback; an error gives it "". */
    fun loadConstConfig(isDebug: Boolean, abCode: String?, callback: OnCallBackListener) {
        val body = JSONObject().put("pn", AppContext.get().packageName).put("abCode", abCode ?: "")
        post(isDebug, "const_config", body, object : NetWorkListener {
            // The success text is passed on unchanged, even when it is empty.
            override fun onRequestSuccess(data: String) = callback.onCallBack(data)

            override fun onRequestFailed(code: Int, message: String?) = callback.onCallBack("")
        })
    }

    /**
     * Fresh and cached answers both go through here, so they apply the same settings.
     */
    private fun applyConfig(json: JSONObject) {
        AnalyticsStore.applyRemoteConfig(json)
        AnalyticsStore.applyRemoteConfigAccess(json)
        AnalyticsStore.loadWeightGroup(json, false)
    }

    private fun post(debug: Boolean, path: String, body: JSONObject, listener: NetWorkListener) {
        // Debug requests go to the debug address. A trailing slash is trimmed, so a base of "cfg/"
        // gives "cfg/ad_config".
        val base = NetWorkHelper.log1(AppUtil.getMetaString(if (debug) "url_config_debug" else "url_config"))
        NetWorkHelper.makeHttpPostRequest(true, debug, "${base.trimEnd('/')}/$path", body, listener)
    }
}
