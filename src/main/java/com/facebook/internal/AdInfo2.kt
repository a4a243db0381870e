/*
 * Holds one ad source's settings, read once from a JSON object, plus the state that loaders write
 * back: cachePrice, isNoFill and isLoaded. After init, only adId and ecpm change, through
 * setAdIdAndEcpm. getBidPrice picks the price used to rank sources. FACTORY builds an entry from a
 * channel alone.
 */
package com.facebook.internal

import org.json.JSONObject

class AdInfo2(val adType: AdType, json: JSONObject) {
    companion object {
        val FACTORY = AdInfoFactory()
    }

    val channel: AdNetwork
    private var adName = ""
    private var adId = ""
    private var weight = 0
    var ecpm = 0.0
        private set
    private var loaderName = "default"
    private var dynamicPrice = -1.0
    private var cover = true
    var cachePrice = -1.0
    var isNoFill = false
    var isLoaded = false
    val channelName: String

    class AdInfoFactory {
        fun create(adType: AdType, channel: AdNetwork): AdInfo2 {
            val json = JSONObject()
            json.put("channel", channel.toString())
            return AdInfo2(adType, json)
        }
    }

    /**
     * Runs after the field initializers, so the starting values of loaderName and cover are always
     * replaced by what the opt* calls return, including their fallbacks for missing keys. FACTORY
     * entries carry only the channel key.
     */
    init {
        adName = json.optString("channel")
        adId = json.optString("adID")
        weight = json.optInt("weight")
        ecpm = json.optDouble("ecpm", 0.0)
        loaderName = json.optString("loader")
        dynamicPrice = json.optDouble("price", -1.0)
        cover = json.optBoolean("Cover")
        channel = AdNetwork.ChannelLookup.lookup(adName)
        channelName = channel.name.lowercase()
    }

    val adIdValue: String
        get() = adId

    /**
     * The only way for outside code to change ecpm, whose setter is private.
     */
    fun setAdIdAndEcpm(value: String, value2: Double) {
        adId = value
        ecpm = value2
    }

    fun getLoaderKey2(): String {
        return "${adType.name}_${loaderName}"
    }

    fun isCover() = cover

    // Cached price first, then the dynamic price, then the configured eCPM
    fun getBidPrice(): Double {
        if (cachePrice > 0) {
            return cachePrice
        }
        // The bounds differ: a cachePrice of 0 is skipped, but a dynamicPrice of 0 is returned.
        // With cachePrice=-1.0, dynamicPrice=0.0 and ecpm=1.5, the result is 0.0.
        if (dynamicPrice >= 0) {
            return dynamicPrice
        }
        return ecpm
    }

    override fun toString(): String {
        return "AdInfoData(adType=$adType, adName='$adName', adId='$adId', weight=$weight, ecpm=$ecpm, loaderName='$loaderName', dynamicPrice=$dynamicPrice, cover=$cover, channelName='$channel', cachePrice=$cachePrice, isNoFill=$isNoFill)"
    }
}
