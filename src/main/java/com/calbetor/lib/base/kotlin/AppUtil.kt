package com.calbetor.lib.base.kotlin

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.calbetor.lib.base.ThreadPool
import java.util.Calendar
import java.util.Locale

/**
 * App, device and manifest helpers. The context is the running application's, so these work
 * before any activity is attached.
 */
object AppUtil {
    private const val PLUGIN_VERSION_NAME = "1.0.0"
    private const val PLUGIN_VERSION_CODE = 1

    private var advertisingId = ""

    /**
     * Looked up through ActivityThread.currentApplication on every access, so no Context has to be
     * passed in.
     */
    val context: Context
        get() = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Context

    fun isPortrait(activity: Activity): Boolean =
        activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * A key that holds no value gives an empty string.
     */
    fun getMetaString(key: String): String = context.metaData.get(key)?.toString() ?: ""

    fun getMetaBoolean(key: String, defValue: Boolean = false): Boolean =
        context.metaData.getBoolean(key, defValue)

    fun getPluginVersionName(): String = PLUGIN_VERSION_NAME

    fun getPluginVersionCode(): Int = PLUGIN_VERSION_CODE

    fun getAppVersionName(): String = context.getPackageInfoCompat().versionName ?: ""

    /**
     * longVersionCode holds the major version in its upper 32 bits, which toInt drops.
     */
    fun getAppVersionCode(): Int = context.getPackageInfoCompat().longVersionCode.toInt()

    /**
     * Milliseconds since the epoch.
     */
    fun getFirstInstallTime(): Long = context.getPackageInfoCompat().firstInstallTime

    fun getSystemLanguage(): String = Locale.getDefault().toLanguageTag()

    fun getDeviceOS(): String = "Android ${Build.VERSION.RELEASE}"

    /** The id from the last requestAdvertisingId, or "" before one arrived. */
    fun getAdvertisingId(): String = advertisingId

    /**
     * Asks Google Play services for the advertising id off the main thread and hands it to
     * callback on the main thread: "" where Play services are absent or the user opted out.
     */
    fun requestAdvertisingId(callback: (String?) -> Unit) {
        ThreadPool.addTask {
            // Reached by reflection so Play services stay optional: a missing class or any failure
            // gives "".
            val id = runCatching {
                val client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                val info = client.getMethod("getAdvertisingIdInfo", Context::class.java).invoke(null, context)
                val limited = info.javaClass.getMethod("isLimitAdTrackingEnabled").invoke(info) as Boolean
                if (limited) "" else info.javaClass.getMethod("getId").invoke(info) as String
            }.getOrDefault("")
            runOnUiThread {
                advertisingId = id
                callback(id)
            }
        }
    }

    /** Calendar days from one time to another in local time: 23:59 to 00:01 the next day is 1. */
    fun getDataGapCount(from: Long, to: Long): Int {
        // Both times move to local midnight, so only the calendar date counts.
        fun day(time: Long) = Calendar.getInstance().apply {
            timeInMillis = time
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val start = day(from)
        val end = day(to)
        var days = 0
        // Counts day by day, so a day shortened or lengthened by daylight saving still counts as
        // one; a to earlier than from gives 0.
        while (start.before(end)) {
            start.add(Calendar.DAY_OF_YEAR, 1)
            days++
        }
        return days
    }

    /** The launcher activity's name as Activity.localClassName gives it. */
    fun getLaunchClassName(): String {
        val name = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.component?.className ?: return ""
        // Example: package com.a.b with launcher com.a.b.ui.Main gives ui.Main; a launcher outside
        // the package keeps its full name.
        return name.removePrefix(context.packageName + ".")
    }

    /**
     * Class.forName also runs the class's static initializer when the class is found.
     */
    fun canGetClass(name: String): Boolean = runCatching { Class.forName(name) }.isSuccess
}
