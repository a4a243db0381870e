/*
 * Holds the parsed ad configuration: per-type lists of AdInfo2 built from the "AdControl" object,
 * plus weighted native templates from "nativeAdTemplate". loadLocalConfig takes text saved in
 * SDKBridge, or the bundled asset when that is null or empty, but fills only the Open type through
 * updateConfigLoaded. applyConfig later parses the constants, the Open type if still needed, every
 * other type and the templates, then notifies AdConfigObserver. Parsed entries are appended to the
 * existing lists and never replace them, so every reader sees the same mutable lists.
 */
package com.facebook.internal

import com.plugin.analytics.SDKBridge
import com.calbetor.lib.base.NetWorkHelper
import com.calbetor.lib.base.kotlin.toJson
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

class AdConfigCache {
    private var configJson: JSONObject? = null
    /**
     * Asset name opened by readLocalConfigFile.
     */
    private val configFileName = "local_config.json"

    // 原生广告模板配置
    private val adConfigs = mutableListOf<AdConfig>()
    /**
     * Maps each ad type to its list of entries. parseAdControl fills it; getAdsForType and
     * getAllAds read it.
     */
    private val adConfigsByType = mutableMapOf<AdType, MutableList<AdInfo2>>()
     /**
      * Returns the stored list itself when the type has one, otherwise a fresh empty list that is
      * not registered in the map.
      */
     fun getAdsForType(adType: AdType): List<AdInfo2> =
        adConfigsByType[adType] ?: emptyList()

    /**
     * Registers an empty list on first access, so parseAdControl and later readers share one list
     * per type.
     */
    fun getOrCreateAdList(adType: AdType): MutableList<AdInfo2> =
        adConfigsByType.getOrPut(adType) { mutableListOf() }

    /**
     * 加载本地配置
     *
     * 优先读取 SDKBridge 中保存的广告配置，
     * 若为空则回退到从 assets 目录读取。
     */
    fun loadLocalConfig() {

        val savedConfig = SDKBridge.readAdConfig()
        // A null result and an empty string both fall back to the asset file.
        val configText = if (savedConfig == null || savedConfig.isEmpty()) {
            readLocalConfigFile()
        } else {
            savedConfig
        }
        val json = configText.toJson()
        // Only Open entries are parsed at this point; the other types wait for applyConfig.
        updateConfigLoaded(json)
    }

    // 是否已获取到开屏广告配置
    private var configLoaded: Boolean = false

    /**
     * 获取所有广告配置
     */
    fun getAllAds(): List<AdInfo2> =
        adConfigsByType.values.flatten()

    /**
     * Holds the two complementary filters passed to parseAdControl, so each type is parsed by
     * exactly one of the two paths.
     */
    companion object {
        /**
         * 不处理开屏类型
         */
        private fun isNotOpenType(adType: AdType): Boolean {
            return adType != AdType.Open
        }

        /**
         * 仅处理开屏类型
         */
        private fun isOpenType(adType: AdType): Boolean {
            return adType == AdType.Open
        }

        private fun parseAdType(adTypeStr:String):AdType{
            return AdType.fromString(adTypeStr)
        }
    }

    /**
     * 应用新的配置（线程安全），
     * 完成后通知 AdConfigObserver。
     */
    @Synchronized
    fun applyConfig(json: JSONObject) {
        // Stored before any parsing starts.
        configJson = json
        applyConstantConfig(json)
        // Runs before the non-Open pass, so Open entries are filled even when loadLocalConfig
        // never ran; this step does nothing once they are loaded.
        updateConfigLoaded(json)
        parseAdControl(json) { isNotOpenType(it) }
        parseNativeTemplates(json)
        // Called only after every parse step, so observers see the complete lists.
        AdConfigObserver.onConfigApplied()

    }

    /**
     * The value is read with optString and parsed again, which accepts both an embedded array and
     * an array stored as a string. A missing key gives text that fails to parse, and runCatching
     * swallows the error. Templates added before a bad element are kept.
     */
    fun parseNativeTemplates(json:JSONObject) {
        runCatching {
            val nativeAdTemplates = JSONArray(json.optString("nativeAdTemplate"))
            for (i in 0 until nativeAdTemplates.length()) {
                val adConfig = AdConfig(nativeAdTemplates.getJSONObject(i))
                // Dropping weights of 0 or less keeps the total in pickWeightedAd positive.
                if (adConfig.weight > 0) {
                    this.adConfigs.add(adConfig)
                }
            }
        }
    }

    fun applyConstantConfig(json: JSONObject) {
        // optJSONObject yields null when the key is missing or is not an object, and that null is
        // passed to AppConfig.parseConfig as it is.
        val configConstant = json.optJSONObject("ConfigConstant")
        AppConfig.parseConfig(configConstant)
    }

    /**
     * 按权重随机获取一个原生广告模板配置
     */
    fun pickWeightedAd(): AdConfig {
        // With no templates, a default AdConfig is returned. With one template, it is returned
        // without drawing a random number.
        if (adConfigs.size == 0) {
            return AdConfig()
        } else if (adConfigs.size == 1) {
            return adConfigs[0]
        }
        val weights = adConfigs.map { it.weight }
        val totalWeight = weights.reduce { acc, i -> acc + i }
        // pickWeight falls in 1..total. For example, weights 3 and 1 give total 4: draws 1–3 reach
        // the first running sum 3 (75%), and draw 4 needs the second sum 4.
        val pickWeight = Random.nextInt(totalWeight) + 1
        var pickPosition = 0
        adConfigs.forEach {
            pickPosition += it.weight
            if (pickPosition >= pickWeight) {
                return it
            }
        }
        return AdConfig()
    }

    /**
     * 读取 assets 配置文件，内容非空时经 NetWorkHelper.log1 处理后返回
     */
    fun readLocalConfigFile(): String? {
        // A missing asset or a failing context gives null, which the method returns.
        val inputStream = runCatching {
            AdContextHolder.adContext.assets.open(configFileName)
        }.getOrNull()
        val result = inputStream?.use { stream ->
            val buffer = ByteArray(stream.available())
            stream.read(buffer)
            String(buffer, Charsets.UTF_8)
        }
        // Only non-empty text goes through NetWorkHelper.log1; an empty string or null is returned
        // unchanged.
        return if (result != null && result.isNotEmpty()) NetWorkHelper.log1(result) else result
    }

    /**
     * 尚未获取到开屏广告配置时解析开屏配置，
     * 获取到可用配置后记录状态为 true。
     */
    @Synchronized
    fun updateConfigLoaded(json: JSONObject) {
        // Once Open entries exist, every later call returns here, so Open lists are never appended
        // again.
        if (this.configLoaded) {
            return
        }
        parseAdControl(json) { isOpenType(it) }
        // Creating the list registers an empty Open entry. If nothing was parsed, the flag stays
        // false and the next call tries again.
        val adConfig = getOrCreateAdList(AdType.Open)
        if (adConfig.isNotEmpty()) {
            this.configLoaded = true
        }
    }

    /**
     * 装载 adItem
     */
     fun parseAdControl(json: JSONObject, filter: (adType: AdType) -> Boolean) {
        // A missing "AdControl" makes getJSONObject throw, which is swallowed. An exception while
        // mapping keys stops the remaining types.
        runCatching {
            val adControlConfig = json.getJSONObject("AdControl")

            // Each key becomes an AdType and is then filtered. The array is looked up again by
            // adType.jsonKey, not by the raw key.
            adControlConfig.keys().asSequence().map { parseAdType(it) }.filter(filter).forEach { adType ->
                if (DebugSettings.isDebug && adType == AdType.Banner) {
                    return@forEach
                }

                val adConfigArray = adControlConfig.optJSONArray(adType.jsonKey)
                if (adConfigArray != null && adConfigArray.length() != 0) {
                    val adList = getOrCreateAdList(adType)
                    for (i in 0 until adConfigArray.length()) {
                        // Each element has its own runCatching, so one bad entry does not drop the
                        // rest of the array.
                        runCatching {
                            adList.add(AdInfo2(adType, adConfigArray.getJSONObject(i)))
                        }
                    }
                }
            }
        }
    }
}
