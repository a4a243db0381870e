/*
 * Wraps a lazily built ThinkingAnalytics instance whose configuration comes from the fields that
 * init sets. init therefore has to run first, and until it sets initialized, the public calls
 * return early, or return an empty string or null. track adds shared app, device and
 * AnalyticsStore properties to each event. Before that, it runs updateDailyStats, which advances
 * the play-day and retention-day counters and pushes any change as user properties. init also
 * sends profile properties and requests the FCM token, which is stored asynchronously as a user
 * property.
 */
package com.google.analytics

import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.TDConfig
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.calbetor.lib.base.kotlin.AppUtil
import com.calbetor.lib.base.kotlin.toJson
import java.util.Date
import org.json.JSONObject

object AnalyticsManager {
    private var packageName: String = ""
    private var systemLanguage: String = ""

    /**
     * Runs on the first read of sdk and uses appKey, serverUrl and debugMode as they are at that
     * moment. The instance is kept afterwards, so calling init again with other values does not
     * rebuild it.
     */
    private val sdkLazy by lazy {
        val config = TDConfig.getInstance(AppContext.get(), appKey, serverUrl)
        if (debugMode) {
            config.setMode(TDConfig.ModeEnum.DEBUG)
            TDAnalytics.enableLog(true)
        }
        ThinkingAnalyticsSDK.sharedInstance(config)
    }
    val sdk: ThinkingAnalyticsSDK get() = sdkLazy
    private var pluginVersionName: String = ""
    private var pluginVersionCode: Int = 0
    private var appVersionCode: Int = 0
    private var initialized: Boolean = false
    private var appKey: String? = null
    private var serverUrl: String? = null
    private var debugMode: Boolean = false
    /**
     * Milliseconds of the last daily-stats check that passed the throttle; starting at 0 makes the
     * first delta equal the current epoch time.
     */
    private var lastCheckTime = 0L
    /**
     * Read only inside init, so setUserIdValue must be called before init for identify to happen.
     */
    private var userId: String? = null
    private val autoTrackEvents = listOf(
        ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL,
        ThinkingAnalyticsSDK.AutoTrackEventType.APP_START,
        ThinkingAnalyticsSDK.AutoTrackEventType.APP_END,
        ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH
    )

    fun init(appKey: String, url: String, debugMode: Boolean) {
        this.appKey = appKey
        this.serverUrl = url
        this.debugMode = debugMode
        // Set before the calls below, because userSet, userSetOnce and registerFcmToken return
        // early while it is false.
        this.initialized = true
        this.packageName = AppContext.get().packageName
        this.pluginVersionName = AppUtil.getPluginVersionName()
        this.pluginVersionCode = AppUtil.getPluginVersionCode()
        this.appVersionCode = AppUtil.getAppVersionCode()
        this.systemLanguage = AppUtil.getSystemLanguage()
        this.userId?.takeIf { it.isNotEmpty() }?.let { sdk.identify(it) }
        sdk.enableAutoTrack(autoTrackEvents)
        ThinkingAnalyticsSDK.calibrateTimeWithNtp("time.apple.com")
        val profile = JSONObject()
        try {
            profile.put("sdk_update_version", AppUtil.getAppVersionName())
            profile.put("sdk_update_version_build", AppUtil.getAppVersionCode())
            profile.put("sdk_update_date", Date())
            profile.put("sdk_play_day", AnalyticsStore.playDay)
            profile.put("sdk_retention_day", AnalyticsStore.daysSinceInstall)
            profile.put("sdk_system_device", AppUtil.getDeviceOS())
        } catch (e: Throwable) {
        }
        AnalyticsManager.userSet(profile)
        // Sent through user_setOnce, so a package name already recorded for the user is not
        // overwritten.
        val onceJson = JSONObject()
        try {
            onceJson.put("pn", packageName)
        } catch (e: Throwable) {
        }
        userSetOnce(onceJson)
        registerFcmToken()
    }

    fun setUserIdValue(value: String?) {
        this.userId = value
    }

    fun getDistinctId(): String {
        if (!initialized) return ""
        return sdk.distinctId ?: ""
    }

    fun getDeviceId(): String {
        if (!initialized) return ""
        return sdk.deviceId ?: ""
    }

    fun login(id: String) {
        if (!initialized) return
        sdk.login(id)
    }

    fun setSuperProperties(properties: JSONObject) {
        if (!initialized) return
        sdk.setSuperProperties(properties)
    }

    fun unsetSuperProperty(key: String?) {
        if (key.isNullOrEmpty()) return
        if (!initialized) return
        sdk.unsetSuperProperty(key)
    }

    fun clearSuperProperties() {
        if (!initialized) return
        sdk.clearSuperProperties()
    }

    fun getPresetPropertiesJson(): String {
        if (!initialized) return ""
        return sdk.presetProperties.toEventPresetProperties().toString()
    }

    fun getZoneOffset(): Double? {
        if (!initialized) return null
        val offset = sdk.presetProperties.zoneOffset
        // A NaN offset from the SDK is reported as null.
        return if (!offset.isNaN()) offset else null
    }

    fun track(name: String, params: String?) {
        Logger.log("TD", "isActive=${initialized},name=$name,params=$params")
        if (!initialized) return
        if (name.isEmpty()) return
        // Runs before the parameters are built, so a day change updates playDay and
        // daysSinceInstall before they are copied into this event.
        updateDailyStats(true)
        val paramsJson = params.toJson()
        try {
            // These puts come after parsing the caller's params, so they overwrite any caller keys
            // with the same names.
            paramsJson.put("lan", systemLanguage)
            paramsJson.put("pn", packageName)
            paramsJson.put("app_code", appVersionCode)
            paramsJson.put("tf_plugin_version", pluginVersionName)
            paramsJson.put("sdk_code", pluginVersionCode)
            paramsJson.put("idfa", AppUtil.getAdvertisingId())
            paramsJson.put("groupA", AnalyticsStore.groupA)
            paramsJson.put("groupC", AnalyticsStore.groupC)
            paramsJson.put("sdk_play_day", AnalyticsStore.playDay)
            paramsJson.put("sdk_retention_day", AnalyticsStore.daysSinceInstall)

        } catch (e: Throwable) {
        }
        sdk.track(name, paramsJson)
    }

    fun userSet(properties: JSONObject?) {
        if (properties == null || properties.length() == 0) return
        if (!initialized) return
        sdk.user_set(properties)
    }

    fun userSetOnce(properties: JSONObject?) {
        if (properties == null || properties.length() == 0) return
        if (!initialized) return
        sdk.user_setOnce(properties)
    }

    fun userAdd(properties: JSONObject?) {
        if (properties == null || properties.length() == 0) return
        if (!initialized) return
        sdk.user_add(properties)
    }

    fun userAddProperty(property: String?, value: Number?) {
        // Returns when there is no name or value, so an empty property is never sent.
        if (property.isNullOrEmpty() || value == null) return
        val json = JSONObject()
        try {
            json.put(property, value)
        } catch (e: Throwable) {
        }
        this.userAdd(json)
    }

    // Throttled; refreshes the play-day and retention-day counters when the calendar day has changed.
    fun updateDailyStats(active: Boolean) {
        val now = System.currentTimeMillis()
        val delta = now - lastCheckTime
        val store = AnalyticsStore
        // calculateDateCD is multiplied by 1000, so it is in seconds. With 60, a call 30000 ms
        // after the last passing check returns here, and lastCheckTime stays unchanged.
        val threshold = store.calculateDateCD * 1000
        if (delta < threshold) return
        lastCheckTime = now
        val userSetJson = JSONObject()
        // The play day grows by one per detected change, whatever the gap: after three days away
        // it still rises by 1.
        val isDayChange = AppUtil.getDataGapCount(store.lastOpenDate, now) > 0
        if (isDayChange) {
            store.playDay = store.playDay + 1
            store.lastOpenDate = now
            store.appStartTime = now
            store.saveStartData()
            try {
                userSetJson.put("sdk_play_day", store.playDay)
            } catch (e: Throwable) {
            }
        }
        // Retention is recomputed from the install time on every passing check but sent only when
        // it differs from the stored value.
        val daysSinceInstall = AppUtil.getDataGapCount(store.installTime, now)
        if (store.daysSinceInstall != daysSinceInstall) {
            store.daysSinceInstall = daysSinceInstall
            try {
                userSetJson.put("sdk_retention_day", store.daysSinceInstall)
            } catch (e: Throwable) {
            }
        }
        // When active is false, the store is still updated but no user properties are sent.
        if (userSetJson.length() != 0 && active) {
            AnalyticsManager.userSet(userSetJson)
        }
    }

    fun registerFcmToken() {
        if (!initialized) return
        // The token arrives later on the listener; init does not wait for it.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(::onFcmTokenComplete)
    }

    private fun onFcmTokenComplete(task: Task<String?>) {
        if (!task.isSuccessful || task.result == null) return
        val profile = JSONObject().apply {
            try {
                put("fcm_token", task.result)
            } catch (e: Throwable) {
            }
        }
        AnalyticsManager.userSet(profile)
    }

    fun trackCrash(name: String?, reason: String?) {
        // Returns only when both are empty; org.json's put with a null value removes the key, so a
        // missing name or reason is simply left out.
        if (name.isNullOrEmpty() && reason.isNullOrEmpty()) return
        val params = JSONObject().apply {
            try {
                put("exception_type", "Error")
                put("exception_title", name)
                put("#app_crashed_reason", reason)
            } catch (e: Throwable) {
            }
        }
        // Goes through track, so it is dropped before init and gets the shared properties after.
        track("app_exception", params.toString())
    }
}
