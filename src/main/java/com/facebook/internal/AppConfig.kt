/*
 * Holds the ad-mediation settings as one singleton of fields that callers read and that
 * parseConfig fills from a remote JSON object. Each field starts at a built-in default. Apart from
 * sharedValue and adInfo, fields are assigned only inside this object, so readers see defaults
 * until a non-empty config has been parsed. parseConfig reads flat keys and clamps several timings
 * to minimums. It turns semicolon-separated price strings into arrays and prunes the SDKBridge
 * impression records against them. It then hands the nested postBidConfig string to
 * parsePostBidConfig, which sets per-network keys and sorted AdMob price tiers.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdSize
import com.plugin.analytics.SDKBridge
import com.calbetor.lib.base.kotlin.toJson
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject

object AppConfig {

    /**
     * Returns a banner height in pixels: 50 dp scaled by density, raised in landscape to the
     * anchored adaptive height when that is taller. With density 2.0, portrait gives 100; in
     * landscape an adaptive height of 60 gives max(120, 100) = 120. The width handed to AdSize is
     * the shorter screen side in dp.
     */
    val adaptiveBannerSize: Int
        get() {
            var adaptiveWidth = min(
                AdContextHolder.adContext.screenWidthDp,
                AdContextHolder.adContext.screenHeightDp
            )

            var bannerHeight = (
                50 *
                    AdContextHolder.adContext.density
            ).toInt()
            if (DebugSettings.isLandscape) {
                val adaptiveSize = AdSize
                    .getLandscapeAnchoredAdaptiveBannerAdSize(
                        AdContextHolder.adContext,
                        adaptiveWidth
                    )

                bannerHeight = max(
                    (
                        adaptiveSize.height * AdContextHolder.adContext.density
                        ).toInt(),
                    bannerHeight
                )
            }
            return bannerHeight
        }

    /**
     * These fields have private setters and change only through parseConfig and its helpers; each
     * keeps its initializer until a non-empty config has been parsed.
     */
    var enableConfig048 = false
        private set

    var config050Text = ""
        private set

    var config051Text = ""
        private set

    var delayToChangeText = 5
        private set

    var bannerRefreshTime = 30
        private set

    var nativeCloseTime = 3
        private set

    var fallbackRetries = 3
        private set

    /**
     * In milliseconds. parseConfig reads InterstitialCoverTime in seconds and stores 0 when that
     * key is absent, so this 1 500 lasts only until the first non-empty parse.
     */
    var interstitialCoverTime = 1_500L
        private set

    /**
     * An empty price array means the matching impression record is not pruned (see
     * filterImpressionRecords).
     */
    var firebaseAdsValues = emptyArray<Double>()
        private set

    var facebookAdsValues = emptyArray<Double>()
        private set

    var adjustAdsValues = emptyArray<Double>()
        private set

    var ltvValues = emptyArray<Double>()
        private set

    var ecpmValues = emptyArray<Double>()
        private set

    var adLoadWaitingTime = 5L
        private set

    var videoLoadWaitingTime = 10L
        private set

    /**
     * Discard windows are in milliseconds and never drop below 5 000 after parsing.
     */
    var discardBannerMs = secondsToMillis(5)
        private set

    var discardInterstitialMs = secondsToMillis(5)
        private set

    var discardNativeMs = secondsToMillis(5)
        private set

    var discardRewardVideoMs = secondsToMillis(5)
        private set

    var bannerTimeCd = 30
        private set

    var appLovinMultiPrice = 0.0
        private set

    var firebaseAdsValue = 0.0
        private set

    var firebaseMultiPrice = 0.0
        private set

    var smartLoad = false
        private set

    var rewardVideoShowTime = 15
        private set

    var applovinBannerKey = ""
        private set

    var applovinInterstitialKey = ""
        private set

    var applovinRewardKey = ""
        private set

    var applovinApsKey = ""
        private set

    var postBidPrice = 0.01
        private set

    var bmKey = ""
        private set

    var bmInterstitialKey = ""
        private set

    var bmRewardKey = ""
        private set

    var fyberKey = ""
        private set

    var fyberInterstitialKey = ""
        private set

    var fyberRewardKey = ""
        private set

    /**
     * Pairs of AdMob key and price, positive prices only, sorted from lowest to highest; each
     * parse replaces the whole list.
     */
    var admobInterstitialPrices: List<Pair<String, Double>> = emptyList()
        private set

    var admobRewardPrices: List<Pair<String, Double>> = emptyList()
        private set

    var algorixToken = ""
        private set

    var algorixSid = ""
        private set

    var algorixAppId = ""
        private set

    var algorixInterstitialKey = ""
        private set

    var algorixRewardKey = ""
        private set

    var shopUrl = ""
        private set

    var inEuFlag = "0"
        private set

    var bigoUrl = ""
        private set

    /**
     * Unlike the fields around them, sharedValue and adInfo have public setters, and parseConfig
     * never assigns them.
     */
    var sharedValue = 0.0

    var adInfo = ""

    var qaKey = ""
        private set

    /** The UID2 token for the networks' requests: neither the config nor the host supplies one. */
    fun getUid2Token(): String? = null

    /** "1" once the player's age has been verified (AgePolicy.applyPolicyAge), else "0". */
    fun ageFlag() = if (SDKBridge.getPolicyAge() >= 18) "1" else "0"

    /**
     * A null or empty object leaves every field untouched. All assignments run in order inside one
     * try, so if one throws, fields set before it keep their new values, later ones keep their old
     * values, and the exception is dropped.
     */
    internal fun parseConfig(configJson: JSONObject?) {
        configJson?.takeIf { it.length() != 0 }?.let { json ->
            try {
                enableConfig048 = json.optBoolean("config048", false)
                config050Text = json.optString("config050")
                config051Text = json.optString("config051")
                delayToChangeText = json.optInt("delayToChangeText", 5)
                // Clamped to at least 10: a configured 5 becomes 10, and a missing key gives 30.
                bannerRefreshTime = json.optInt("bannerRefreshTime", 30).coerceAtLeast(10)
                nativeCloseTime = json.optInt("nativeAdsCloseTime", 3)
                fallbackRetries = json.optInt("config004", 3)
                // Seconds to milliseconds: 1.5 becomes 1 500, and toLong truncates any fractional
                // millisecond.
                interstitialCoverTime = (json.optDouble("InterstitialCoverTime", 0.0) * 1000).toLong()

                // Upper-cased so it matches the upper-cased multi-value JSON strings below.
                val jsonCountry = json.optString("_country_").uppercase()

                firebaseAdsValues = parsePriceList(json.optString("config052"))
                facebookAdsValues = parsePriceList(json.optString("ua_facebook_ads_value"))
                adjustAdsValues = parsePriceList(json.optString("ua_appsflyer_ads_value"))
                ltvValues = parsePriceList(json.optString("ua_ads_ltv"))
                ecpmValues = parsePriceList(json.optString("ua_ads_ecpm"))

                // Runs after the arrays above are assigned, so each impression record is pruned
                // against the values just parsed.
                SDKBridge.apply {
                    filterImpressionRecords(
                        getFirebaseImpressionRecord(),
                        firebaseAdsValues
                    )

                    filterImpressionRecords(
                        getFacebookImpressionRecord(),
                        facebookAdsValues
                    )

                    filterImpressionRecords(
                        getAdjustImpressionRecord(),
                        adjustAdsValues
                    )
                }

                // Upper-casing the whole JSON text makes its country keys and the DEFAULT key
                // comparable with jsonCountry; numeric values are unchanged by it.
                val jsonMulti = json.optString(
                    "ua_appsflyer_ads_multi_value",
                    ""
                ).uppercase()

                appLovinMultiPrice = parsePriceOrDefault(
                    jsonMulti,
                    jsonCountry,
                    0.0
                )

                firebaseAdsValue = json.optDouble("ua_firebase_ads_value", 0.0)
                    .coerceAtLeast(0.0)

                val firebaseMultiJson = json.optString(
                    "ua_firebase_ads_multi_value",
                    ""
                ).uppercase()

                firebaseMultiPrice = parsePriceOrDefault(
                    firebaseMultiJson,
                    jsonCountry,
                    0.0
                ).coerceAtLeast(0.0)

                // Floors: the load wait is at least 3 and the video wait at least 5, in the same
                // unit as the defaults.
                adLoadWaitingTime = json.optLong("adLoadWaitingTime", 5L)
                    .coerceAtLeast(3L)
                videoLoadWaitingTime = json.optLong("videoLoadWaitingTime", 10L)
                    .coerceAtLeast(5L)

                // A missing key reads as 0, so 0 × 1000 is raised to 5 000; a configured 8 gives 8
                // 000.
                discardBannerMs = (json.optLong("discardBanner") * 1000)
                    .coerceAtLeast(secondsToMillis(5))
                discardInterstitialMs = (json.optLong("discardInterstitial") * 1000)
                    .coerceAtLeast(secondsToMillis(5))
                discardNativeMs = (json.optLong("discardNative") * 1000)
                    .coerceAtLeast(secondsToMillis(5))
                discardRewardVideoMs = (json.optLong("discardRewardVideo") * 1000)
                    .coerceAtLeast(secondsToMillis(5))

                bannerTimeCd = json.optInt("bannerTimeCD", 30)
                smartLoad = json.optBoolean("smartload", false)
                // The floor equals the default, so a configured 10 becomes 15.
                rewardVideoShowTime = json.optInt("rewardVideoShowTime", 15)
                    .coerceAtLeast(15)
                qaKey = json.optString("is_qa_key", "")
                shopUrl = json.optString("shopUrl")
                inEuFlag = json.optString("_inEU_", "0")
                bigoUrl = json.optString("bigo_url", "")

                applovinBannerKey = json.optString("applovin_APS_banner", "")
                applovinInterstitialKey = json.optString("applovin_APS_inter", "")
                applovinRewardKey = json.optString("applovin_APS_reward", "")
                applovinApsKey = json.optString("applovin_APS_key", "")

                // Called last and still inside the try, so a failure in it leaves every field
                // assigned above in place.
                parsePostBidConfig(json)
            } catch (_: Exception) {
            }
        }
    }

    // Drops every impression record whose key does not belong to one of the configured values
    private fun filterImpressionRecords(
        json: JSONObject,
        adsValues: Array<Double>
    ) {
        // With no configured values, every record is kept.
        if (adsValues.isEmpty()) return

        // Keys are copied into a list first, so removals never happen while the live key iterator
        // is being walked.
        val allKeys = json.keys().asSequence().toList()
        // Each price becomes a key via Double.toString with dots replaced. 0.5 gives
        // sdk_impression_ad_0_5 and 1.0 gives sdk_impression_ad_1_0, so a record keyed with a bare
        // 1 is removed.
        val validKeys = adsValues.map {
            "sdk_impression_ad_$it".replace(".", "_")
        }.toSet()

        allKeys.forEach { key ->
            if (key !in validKeys) {
                json.remove(key)
            }
        }
    }

    /**
     * Tries key first, then DEFAULT, then defaultPrice; malformed JSON also yields defaultPrice.
     * With {"US":0.2,"DEFAULT":0.1}, key US gives 0.2 and FR gives 0.1.
     */
    fun parsePriceOrDefault(
        priceJson: String,
        key: String,
        defaultPrice: Double
    ): Double = runCatching {
        JSONObject(priceJson).run {
            if (has(key)) {
                optDouble(key, defaultPrice)
            } else if (has("DEFAULT")) {
                optDouble("DEFAULT", defaultPrice)
            } else {
                defaultPrice
            }
        }
    }.getOrDefault(defaultPrice)

    private fun parsePostBidConfig(json: JSONObject) {
        val postBidConfig = json.optString("postBidConfig", "").toJson()

        // A missing extPrice gives 0.0, replacing the initial 0.01.
        postBidPrice = postBidConfig.optDouble("extPrice", 0.0)

        (postBidConfig.optJSONObject("bm") ?: JSONObject()).apply {
            // An absent bm block is swapped for an empty object, so all three keys reset to empty
            // strings; the fyber and algorix blocks below behave the same way.
            bmKey = optString("key", "")
            bmInterstitialKey = optString("int", "")
            bmRewardKey = optString("rew", "")
        }

        (postBidConfig.optJSONObject("fyber") ?: JSONObject()).apply {
            fyberKey = optString("key", "")
            fyberInterstitialKey = optString("int", "")
            fyberRewardKey = optString("rew", "")
        }

        (postBidConfig.optJSONObject("admob") ?: JSONObject()).let { admob ->
            val interPriceList = mutableListOf<Pair<String, Double>>()
            // Prices that are zero, negative or not numeric (optDouble falls back to 0.0) are
            // skipped. For {"a":0.5,"b":0.2,"c":0} the list becomes [(b,0.2),(a,0.5)].
            admob.optJSONObject("int")?.let { obj ->
                obj.keys()?.forEach { key ->
                    val price = obj.optDouble(key, 0.0)
                    if (price > 0) {
                        interPriceList.add(Pair(key, price))
                    }
                }
            }
            if (interPriceList.size > 1) {
                interPriceList.sortWith(InterstitialPriceComparator())
            }
            admobInterstitialPrices = interPriceList

            // Reward tiers follow the same filtering and ascending order as the interstitial
            // tiers.
            val rewardPriceList = mutableListOf<Pair<String, Double>>()
            admob.optJSONObject("rew")?.let { obj ->
                obj.keys()?.forEach { key ->
                    val price = obj.optDouble(key, 0.0)
                    if (price > 0) {
                        rewardPriceList.add(Pair(key, price))
                    }
                }
            }
            if (rewardPriceList.size > 1) {
                rewardPriceList.sortWith(RewardPriceComparator())
            }
            admobRewardPrices = rewardPriceList
        }

        (postBidConfig.optJSONObject("algorix") ?: JSONObject()).apply {
            algorixToken = optString("token", "")
            algorixSid = optString("sid", "")
            algorixAppId = optString("appid", "")
            algorixInterstitialKey = optString("int", "")
            algorixRewardKey = optString("rew", "")
        }
    }

    /**
     * Splits on semicolons and keeps only positive numbers, in their original order:
     * "0.5;1;abc;-2;;" yields [0.5, 1.0], and a blank string yields an empty array.
     */
    internal fun parsePriceList(
        priceList: String
    ): Array<Double> = priceList
        .split(";")
        .filter { it.isNotEmpty() }
        .mapNotNull { it.toDoubleOrNull() }
        .filter { it > 0 }
        .toTypedArray<Double>()

    /**
     * Orders by price alone, ascending; pairs with equal prices keep their input order because
     * sortWith is stable.
     */
    class InterstitialPriceComparator : Comparator<Pair<String, Double>> {
        override fun compare(
            price1: Pair<String, Double>,
            price2: Pair<String, Double>
        ): Int = price1.second.compareTo(price2.second)
    }

    class RewardPriceComparator : Comparator<Pair<String, Double>> {
        override fun compare(
            price1: Pair<String, Double>,
            price2: Pair<String, Double>
        ): Int = price1.second.compareTo(price2.second)
    }
}

/**
 * The multiplication is done in Long, so large second counts do not overflow Int.
 */
private fun secondsToMillis(seconds: Int): Long = seconds * 1000L
