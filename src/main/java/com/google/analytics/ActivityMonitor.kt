/*
 * Wires app start-up analytics: init restores stored stats, starts the device, attribution,
 * Firebase and activity trackers, sets up Sentry crash tags, registers with the analytics backend,
 * and then subscribes to the Firebase user id and the advertising id. When those arrive,
 * setFirebaseUserId and setIdfa copy each into user properties and a Sentry tag. setIdfa also
 * records new_device only while no start data is stored, and records new_session on every call.
 */
package com.google.analytics

import android.app.Application
import android.os.Bundle
import com.calbetor.lib.base.SentryManger
import com.calbetor.lib.base.kotlin.AppUtil
import io.sentry.Sentry
import java.util.Date
import org.json.JSONObject

object ActivityMonitor {

    @JvmStatic
    fun setIdfa(idfa: String?) {
        // 1. 统计
        val jsObj = JSONObject()
        // runCatching swallows a JSONException, so userSet still runs, possibly with an empty
        // object.
        runCatching {
            jsObj.put("idfa", idfa)
        }
        AnalyticsManager.userSet(jsObj)

        // 2. Sentry
        Sentry.setTag("sdk_idfa", idfa ?: "")

        // 3. new_device
        if (!AnalyticsStore.hasStartData()) {
            // Saving right after tracking means a repeat call skips new_device.
            AnalyticsManager.track("new_device", null)
            AnalyticsStore.saveStartData()
        }

        // 4. new_session
        AnalyticsManager.track("new_session", null);
    }


    // 上报初始化
    fun init(application: Application) {
        application.apply {
//        首先读取存储的日活、留存等数据
            AnalyticsStore.restoreState(this)

//          更新日活
            AnalyticsManager.updateDailyStats(false)

//          设备信息
            DeviceInitializer.init(this)

            AttributionInitializer.init(this)

            FirebaseTracker.init(this)

            ActivityTracker.init(this)

// Sentry (上报崩溃回调)
            initCrashReporting(this)

            // Returns early without an app key or server URL, so AnalyticsManager.init is then
            // skipped.
            sendRegistration()

            // These callbacks are registered last, so their handlers can only run after the
            // trackers and Sentry above are set up; a null id is stored as an empty Sentry tag.
            FirebaseTracker.addUserIdListener {
                setFirebaseUserId(it)
            }

            AppUtil.requestAdvertisingId {
                setIdfa(it)
            }

        }

    }

    @JvmStatic
    fun setFirebaseUserId(id: String?) {

        // 统计先上报
        val bundle = Bundle()
        bundle.putString("sdk_firebase_u_id", id)

        // Firebase gets its own new_session event carrying the user id, separate from the
        // analytics new_session sent by setIdfa.
        FirebaseManager.logEvent("new_session", bundle)

        val obj: JSONObject = JSONObject()
        runCatching {
            obj.put("firebase_u_id", id)
        }
        AnalyticsManager.userSetOnce(obj)

        // Sentry
        Sentry.setTag("sdk_firebase_u_id", id ?: "")
    }

    fun initCrashReporting(app: Application) {
        app.apply {
            //        初始化 sentry
            SentryManger.initSentry(this)
            Sentry.setTag("sdk_game_version", AppUtil.getAppVersionName())


            Sentry.setTag("sdk_game_build", "${AppUtil.getAppVersionCode()}")
            Sentry.setTag("sdk_sdk_version", AppUtil.getPluginVersionName())
            Sentry.setTag("sdk_sdk_build", "${AppUtil.getPluginVersionCode()}")
            Sentry.setTag("sdk_source", "SDK")
            Sentry.setTag("pn", this.packageName)

        }
        val crashDsn = AppUtil.getMetaString("sentry_dsn")
        // The DSN is applied only when the sentry_dsn metadata is non-empty, together with the app
        // version name.
        if (crashDsn.length > 0) {
            SentryManger.setSentryDsn(crashDsn, AppUtil.getAppVersionName())
        }
    }

    fun sendRegistration() {
        val analyticsAppKey: String =
            AppUtil.getMetaString("analytics_tga_appkey")
        val serverURL: String =
            AppUtil.getMetaString("url_td")
        val debug: Boolean = AppUtil.getMetaBoolean("analytics_tga_debug")
        if (analyticsAppKey.length == 0 || serverURL.length == 0) {
            return
        }

        AnalyticsManager.init(
            analyticsAppKey,
            serverURL,
            debug
        )

        // 注册信息上报
        val jsObj: JSONObject = JSONObject()
        // If any put throws, runCatching skips the remaining fields and userSetOnce still sends
        // the partial object; sdk_time_zone is added only when getZoneOffset is non-null.
        runCatching {
            jsObj.put("sdk_register_version", AppUtil.getAppVersionName())
            jsObj.put("sdk_register_version_build", AppUtil.getAppVersionCode())
            jsObj.put("sdk_register_date", Date())  //注册时间;

            val zoneOffset = AnalyticsManager.getZoneOffset();
            zoneOffset?.let {
                jsObj.put("sdk_time_zone", zoneOffset);
            };

        }
        AnalyticsManager.userSetOnce(jsObj)

        // Sentry
        Sentry.setTag("sdk_TD", AnalyticsManager.getDistinctId())
    }

}
