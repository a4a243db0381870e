/*
 * Keeps one process-wide set of analytics state (install identity, purchase totals, ad revenue
 * tallies, online-time counters, A/B groups, webstore and referral settings) and moves it between
 * memory, the "start_data" preferences and config files under the app's files directory.
 * restoreState fills the fields at launch, and saveStartData writes the persisted subset back as
 * one JSON string built by buildStateJson. applyRemoteConfig, loadWeightGroup and
 * parseWebstoreConfig overwrite the config-derived fields from server or local JSON. Setters on
 * installTime, deviceId, userId and inEu also forward each new value to BaseDataBridge.
 */
package com.google.analytics

import android.content.Context
import com.plugin.analytics.UAEventTools
import com.calbetor.lib.base.FileHelper
import com.calbetor.lib.base.SharedPreferencesUtils
import com.calbetor.lib.base.kotlin.AppUtil
import com.calbetor.lib.base.kotlin.BaseDataBridge
import com.calbetor.lib.base.kotlin.toJson
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

object AnalyticsStore {
    val instance: AnalyticsStore get() = this

    /**
     * The path fields below are computed from baseDir when the object initializes, so the first
     * access to AnalyticsStore already needs AppContext to return a context.
     */
    val baseDir: String by lazy { AppContext.getContext().filesDir.path }

    // ---- file paths ----
    private val adDataPath: String = "$baseDir/ad_data"
    private val appDataPath: String = "$baseDir/app_data.t"
    val secondaryDataPath: String = "$baseDir/2.dat"
    val localDataPath: String = "$baseDir/l.dat"
    val pingDataPath: String = "$baseDir/ping.dat"
    val selfWebstoreCcPath: String = "$baseDir/self_wp_cc.dat"

    // ---- flags ----
    var isFirstTracking: Boolean = true
    var isFirstPurchaseTracking: Boolean = true

    // ---- install / device identity ----
    var installTime: Long = 0
        set(value) { field = value; BaseDataBridge.setInstallTime(value) }
    /**
     * Assigning deviceId, including inside restoreState, also pushes the value to BaseDataBridge.
     */
    var deviceId: String = ""
        set(value) { field = value; BaseDataBridge.setDeviceId(value) }
    var userId: String = ""
        set(value) { field = value; BaseDataBridge.setUserId(value) }

    // ---- session / uptime ----
    var policyAge: Int = 0
    var inEu: Boolean = false
        set(value) { field = value; BaseDataBridge.setInEu(value) }
    private var country: String = ""
    private var weightGroupLoaded: Boolean = false
    var playDay: Int = 0
    var daysSinceInstall: Int = 0
    var lastOpenDate: Long = 0
    var appStartTime: Long = 0
    var isOnline: Boolean = false
    private var onLineCount: Int = 0
    private var onLineAllTime: Double = 0.0

    /**
     * Whole units live in onLineAllTime and the pending remainder in onLineCount. For example, 150
     * accumulated calls give 2.0 + 30 / 60.0 = 2.5.
     */
    val onLineMinutes: Double
        get() = onLineAllTime + onLineCount / 60.0

    /**
     * Does nothing while isOnline is false. Once onLineCount reaches 60, one whole unit moves into
     * onLineAllTime, the count drops back to 0 and UAEventTools.onLinePlay fires once.
     */
    fun accumulateOnlineTime() {
        if (isOnline) {
            onLineCount++
            if (onLineCount >= 60) {
                onLineAllTime += (onLineCount / 60).toDouble()
                onLineCount %= 60
                UAEventTools.onLinePlay()
            }
        }
    }

    // ---- webstore ----
    var webstoreChannel: String = ""
        private set
    var webstoreMinPrice: Double = 0.0
        private set
    var webstoreOfferRate: Double = 0.0
        private set
    var webstoreUsing: Int = 0
        private set

    // ---- purchase ----
    var purchaseSum: Double = 0.0
        private set
    var purchaseCount: Int = 0
        private set

    /**
     * Returns the running total after adding, so callers can read the new sum without a second
     * access. A negative amount lowers it.
     */
    fun addPurchaseSum(amount: Double): Double {
        purchaseSum += amount
        return purchaseSum
    }

    fun addPurchaseCount(step: Int): Int {
        purchaseCount += step
        return purchaseCount
    }

    // ---- ad revenue ----
    var adTotalPrices: JSONObject = JSONObject()
    var adFacebookTotalPrices: JSONObject = JSONObject()
    var adAppsflyerTotalPrices: JSONObject = JSONObject()
    var adjustImpressionMultiRecord: Double = 0.0
    var firebaseADImpressTotalPrices: Double = 0.0
    var firebaseImpressionAdMultiRecord: Double = 0.0
    var adLtvPrice: Double = 0.0
    var logLtvData: JSONObject = JSONObject()
    var ecpmEventData: JSONObject = JSONObject()
    var adjustAdId: String = ""
    var adjustEventTokens: JSONObject = JSONObject()
        private set
    var adjustEventWindowPeriod: Int = 90
        private set

    // ---- events ----
    var mtfEventValues: JSONObject = JSONObject()
        private set
    var universalPoints: JSONObject = JSONObject()
        private set
    var universalPointsPlatform: String = ""
        private set
    var oldDevice: Boolean = false
        private set

    // ---- A/B / C weight groups ----
    var groupA: String = "null"
        private set
    var groupC: String = "null"
        private set
    var calculateDateCD: Double = 1.0
        private set

    // ---- referral ----
    var pendingReferrer: String = ""
    var installReference: String = ""
    var deepLinkUrl: String = ""
    var refParams: Map<String, String> = emptyMap()
        private set

    // ---- guards applyRemoteConfig so it runs only once ----
    private val configParsed = AtomicBoolean(false)

    // ========== impl ==========

    fun readAdData(): String = FileHelper.readCfgFile(adDataPath) ?: ""

    fun readAppData(): String = FileHelper.readCfgFile(appDataPath) ?: ""

    /**
     * Each put is wrapped on its own because JSONObject.put throws on NaN or infinite doubles, so
     * one bad value drops only its key. Keys must match restoreState exactly. Fields not listed,
     * such as the webstore settings, refParams and inEu, are not persisted here.
     */
    fun buildStateJson(): JSONObject {
        val json = JSONObject()
        runCatching { json.put("firstPurchaseTracking", isFirstPurchaseTracking) }
        runCatching { json.put("purchaseSum", purchaseSum) }
        runCatching { json.put("purchaseCount", purchaseCount) }
        runCatching { json.put("groupA", groupA) }
        runCatching { json.put("groupC", groupC) }
        runCatching { json.put("firstTracking", isFirstTracking) }
        runCatching { json.put("policyAge", policyAge) }
        // Saves this launch's start time under "lastOpenDate", so the next restoreState reads it
        // back as the previous open time.
        runCatching { json.put("lastOpenDate", appStartTime) }
        runCatching { json.put("aDTotalPrices", adTotalPrices) }
        runCatching { json.put("aDFacebookTotalPrices", adFacebookTotalPrices) }
        runCatching { json.put("aDAppsfyerTotalPrices", adAppsflyerTotalPrices) }
        runCatching { json.put("adjustImpressionMultiRecord", adjustImpressionMultiRecord) }
        runCatching { json.put("deepLinkUrl", deepLinkUrl) }
        runCatching { json.put("oldDevice", true) }
        runCatching { json.put("installReference", installReference) }
        runCatching { json.put("playDay", playDay) }
        runCatching { json.put("installTime", installTime) }
        runCatching { json.put("deviceId", deviceId) }
        runCatching { json.put("userId", userId) }
        runCatching { json.put("mTFEventVaule", mtfEventValues) }
        runCatching { json.put("onLineCount", onLineCount) }
        runCatching { json.put("onLineAllTime", onLineAllTime) }
        runCatching { json.put("ecpmEventData", ecpmEventData) }
        runCatching { json.put("firebaseADImpressTotalPrices", firebaseADImpressTotalPrices) }
        runCatching { json.put("firebaseImpressionAdMultiRecord", firebaseImpressionAdMultiRecord) }
        runCatching { json.put("adLtvPrice", adLtvPrice) }
        runCatching { json.put("isLogLtv", logLtvData) }
        runCatching { json.put("adjustAdId", adjustAdId) }
        return json
    }

    fun saveStartData() {
        val prefs = SharedPreferencesUtils(AppContext.getContext(), "start_data")
        prefs.put("start_data", buildStateJson().toString())
        prefs.commit()
    }

    /** Whether an earlier launch had saved start data when restoreState ran. */
    fun hasStartData(): Boolean = startDataFound

    private var startDataFound = false

    /**
     * Reads the preference first and falls back to the "local_data" file. If both are missing, or
     * the text is not valid JSON, the catch yields an empty object and every field takes its
     * default shown in the opt calls.
     */
    fun restoreState(context: Context) {
        appStartTime = System.currentTimeMillis()
        val prefs = SharedPreferencesUtils(context, "start_data")
        var cached = prefs.get("start_data", "")
        if (cached.isNullOrEmpty()) {
            cached = FileHelper.readCfgFile(context.filesDir.path + "/local_data")
        }
        // startDataFound is set before parsing, so a non-empty but malformed cache still counts as
        // found.
        startDataFound = !cached.isNullOrEmpty()
        val json = try {
            JSONObject(cached!!)
        } catch (_: Throwable) {
            JSONObject()
        }
        isFirstPurchaseTracking = json.optBoolean("firstPurchaseTracking", true)
        purchaseSum = json.optDouble("purchaseSum", 0.0)
        purchaseCount = json.optInt("purchaseCount")
        groupA = json.optString("groupA", "null")
        groupC = json.optString("groupC", "null")
        isFirstTracking = json.optBoolean("firstTracking", true)
        policyAge = json.optInt("policyAge")
        lastOpenDate = json.optLong("lastOpenDate")
        adTotalPrices = json.optJSONObject("aDTotalPrices") ?: JSONObject()
        adFacebookTotalPrices = json.optJSONObject("aDFacebookTotalPrices") ?: JSONObject()
        adAppsflyerTotalPrices = json.optJSONObject("aDAppsfyerTotalPrices") ?: JSONObject()
        adjustImpressionMultiRecord = json.optDouble("adjustImpressionMultiRecord", 0.0)
        deepLinkUrl = json.optString("deepLinkUrl")
        oldDevice = json.optBoolean("oldDevice", false)
        playDay = json.optInt("playDay")
        installTime = json.optLong("installTime")
        // A zero or missing installTime is replaced with the platform's first-install time when
        // oldDevice was restored as true, otherwise with the current time.
        if (installTime == 0L) {
            installTime = if (oldDevice) AppUtil.getFirstInstallTime() else System.currentTimeMillis()
        }
        deviceId = json.optString("deviceId")
        // A fresh random UUID is created only when none was stored; it persists only after a later
        // saveStartData.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString()
        }
        userId = json.optString("userId")
        installReference = json.optString("installReference")
        mtfEventValues = json.optJSONObject("mTFEventVaule") ?: JSONObject()
        onLineCount = json.optInt("onLineCount", 0)
        onLineAllTime = json.optDouble("onLineAllTime", 0.0)
        ecpmEventData = json.optJSONObject("ecpmEventData") ?: JSONObject()
        firebaseADImpressTotalPrices = json.optDouble("firebaseADImpressTotalPrices", 0.0)
        firebaseImpressionAdMultiRecord = json.optDouble("firebaseImpressionAdMultiRecord", 0.0)
        adLtvPrice = json.optDouble("adLtvPrice", 0.0)
        logLtvData = json.optJSONObject("isLogLtv") ?: JSONObject()
        adjustAdId = json.optString("adjustAdId", "")
    }

    fun saveAdData(data: String) {
        FileHelper.saveCfgFile(adDataPath, data)
    }

    /**
     * Marks a parsed config with "_localData": "true" inside ConfigConstant before saving. For
     * example, {"ConfigConstant":{}} is stored as {"ConfigConstant":{"_localData":"true"}}. Text
     * that is not valid JSON is saved unchanged.
     */
    fun saveLocalConfig(config: String) {
        val transformed = try {
            val json = JSONObject(config)
            val constant = json.optJSONObject("ConfigConstant")
            if (constant != null) {
                constant.put("_localData", "true")
            }
            json.toString()
        } catch (_: Throwable) {
            config
        }
        FileHelper.saveCfgFile(appDataPath, transformed)
    }

    /**
     * groupC is set on the first call, or on any call with force set; later unforced calls keep
     * it. A missing weightGroup stores the string "null".
     */
    fun loadWeightGroup(json: JSONObject, force: Boolean) {
        if (force || !weightGroupLoaded) {
            groupC = (json.optJSONObject("ConfigConstant") ?: JSONObject()).optString("weightGroup", "null")
            weightGroupLoaded = true
        }
    }

    /**
     * The compareAndSet lets only the first call per process apply, even across threads; later
     * responses are ignored entirely.
     */
    fun applyRemoteConfig(resp: JSONObject) {
        if (!configParsed.compareAndSet(false, true)) return
        val config = resp.optJSONObject("config") ?: JSONObject()
        country = config.optString("_country_", "").uppercase()
        groupA = config.optString("weightGroup", "null")

        val constant = resp.optJSONObject("ConfigConstant") ?: JSONObject()
        universalPoints = constant.optString("ua_universal_points").toJson()
        universalPointsPlatform = constant.optString("ua_universal_points_platform")
        // A missing value reads as 0.0 and is raised to 1.0, so calculateDateCD is never below 1.
        calculateDateCD = constant.optDouble("calculateDateCD", 0.0).coerceAtLeast(1.0)
        adjustEventTokens = constant.optString("ua_adjust_event_tokens").toJson()
        inEu = constant.optString("_inEU_", "0") == "1"
        // Defaults to 90 and is raised to at least 8. For example, a configured 5 becomes 8.
        adjustEventWindowPeriod = constant.optInt("ua_adjust_event_window_period", 90).coerceAtLeast(8)

        // Maps the value of each non-empty "ref_" entry to its key without the prefix.
        val keys = constant.keys()
        // The map key is the entry's value and the map value is the stripped name, so
        // {"ref_src":"abc"} yields "abc" to "src". If two entries share a value, the one iterated
        // last wins.
        refParams = keys.asSequence()
            .filter { isRefKey(it) }
            .mapNotNull { toRefPair(constant, it) }
            .toMap()
    }

    /**
     * Applies the webstore settings from the response's "ConfigConstant" object.
     */
    fun applyRemoteConfigAccess(resp: JSONObject) {
        parseWebstoreConfig(resp.optJSONObject("ConfigConstant") ?: JSONObject())
    }

    private fun isRefKey(key: String): Boolean = key.startsWith("ref_")

    private fun toRefPair(obj: JSONObject, key: String): Pair<String, String>? =
        obj.optString(key).takeIf { it.isNotEmpty() }?.let { str -> str to key.replace("ref_", "") }

    /** Reads the webstore settings from a "ConfigConstant" JSON. */
    fun parseWebstoreConfig(constant: JSONObject) {
        webstoreMinPrice = constant.optDouble("webstore_min_price", 0.0)
        // The offer rate is capped at 0.25; a configured 0.4 is stored as 0.25.
        webstoreOfferRate = constant.optDouble("webstore_offer_rate", 0.0).coerceAtMost(0.25)
        webstoreUsing = constant.optInt("webstore_using", 0)
        val channel = constant.optString("webstore_channel")
        // An empty or missing channel defaults to "1", and any value other than "1" or "2" clears
        // the channel. For example, "3" gives "".
        webstoreChannel = when (channel) {
            "1", "" -> "1"
            "2" -> "2"
            else -> ""
        }
    }
}
