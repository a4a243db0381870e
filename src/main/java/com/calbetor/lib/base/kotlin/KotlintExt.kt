/*
 * Helpers that convert between JSON text, JSONObject and Bundle, look up package data across
 * Android versions, and hand work to the main thread. The conversions catch every Throwable,
 * skipping failed keys or returning an empty container instead of throwing. String.asJsonToBundle
 * chains parsing into Bundle conversion.
 */
package com.calbetor.lib.base.kotlin

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

/**
 * Any Throwable from block is discarded and the receiver is still returned, so a chain continues
 * even if block stopped partway.
 */
inline fun <T> T.applyCatching(block: T.() -> Unit): T {
    try {
        block()
    } catch (e: Throwable) {
    }
    return this
}

/**
 * Null, empty or unparsable text gives a new empty JSONObject; for example, "[1]" yields {}.
 */
fun String?.toJson(): JSONObject {
    try {
        if (this.isNullOrEmpty()) return JSONObject()
        return JSONObject(this)
    } catch (e: Throwable) {
    }
    return JSONObject()
}


fun String?.toJsonArray(): JSONArray {
    try {
        if (this.isNullOrEmpty()) return JSONArray()
        return JSONArray(this)
    } catch (e: Throwable) {
    }
    return JSONArray()
}

/**
 * 格式化该Double事件值，去除小数点后多余的位数。
 */
fun Double.formatEventKey(): String =
    BigDecimal(this.toString()).stripTrailingZeros().toPlainString()


fun JSONObject.toBundle(): Bundle {
    val bundle = Bundle()
    keys().forEach {
        try {
            // Parsed numbers arrive as Int, Long or Double, so nested objects, arrays and
            // JSONObject.NULL fall to the string branch; {"a":{"b":1}} stores "a" as the text
            // {"b":1}.
            when (val value = this[it]) {
                is Int -> {
                    bundle.putInt(it, value)
                }
                is Long -> {
                    bundle.putLong(it, value)
                }
                is Double -> {
                    bundle.putDouble(it, value)
                }
                is Float -> {
                    bundle.putFloat(it, value)
                }
                is Boolean -> {
                    bundle.putBoolean(it, value)
                }
                else -> {
                    bundle.putString(it, value.toString())
                }
            }
        } catch (_: Throwable) {
        }
    }
    return bundle
}


/**
 * Uses the smallest width, so the result does not change with rotation.
 */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

val Context.metaData: Bundle
    get() = getApplicationInfoCompat(flag = PackageManager.GET_META_DATA).metaData ?: Bundle()


/**
 * From API 33 the flags must be wrapped in PackageInfoFlags; a null packageName means the calling
 * app.
 */
fun Context.getPackageInfoCompat(packageName: String? = null, flag: Int = 0): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) packageManager.getPackageInfo(
        packageName ?: this.packageName,
        PackageManager.PackageInfoFlags.of(flag.toLong())
    ) else packageManager.getPackageInfo(packageName ?: this.packageName, flag)


fun Context.getApplicationInfoCompat(packageName: String? = null, flag: Int = 0): ApplicationInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) packageManager.getApplicationInfo(
        packageName ?: this.packageName,
        PackageManager.ApplicationInfoFlags.of(flag.toLong())
    ) else packageManager.getApplicationInfo(packageName ?: this.packageName, flag)


fun Bundle.toJson(): JSONObject {
    val map = JSONObject()
    for (key in keySet()) {
        try {
            // If put throws for a value, that key is skipped and the others are kept.
            map.put(key, get(key))
        } catch (e: Throwable) {
        }
    }
    return map
}


fun String?.asJsonToBundle(): Bundle {
    return toJson().toBundle()
}


inline fun String?.ifNotNullOrEmpty(block: (String) -> Unit) {
    if (!this.isNullOrEmpty()) block(this)
}

inline fun String.ifNotEmpty(block: (String) -> Unit) {
    if (this.isNotEmpty()) block(this)
}

fun runOnUiThread(block: () -> Unit) {
    // On the main thread the block runs before this returns; otherwise it runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post { block() }
    }
}

fun runOnUiThread(delay: Long, block: () -> Unit) {
    // The block is posted even when called on the main thread; delay is in milliseconds.
    Handler(Looper.getMainLooper()).postDelayed({ block() }, delay)
}

fun JSONObject.optOrSetJsonObject(key: String): JSONObject {
    // optJSONObject also returns null for a non-object value, so {"a":1} has "a" replaced by a new
    // empty object.
    var child = optJSONObject(key)
    if (child == null) {
        child = JSONObject()
        put(key, child)
    }
    return child
}
