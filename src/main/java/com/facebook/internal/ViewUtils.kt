/*
 * Small helpers for the ad adapters: display-metric conversions, a debug-only toast, lookup in
 * $-separated ad ids, detaching views, and null-tolerant wrappers for showing an ad and for
 * posting work to the thread pool.
 */
package com.facebook.internal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.calbetor.lib.base.ThreadPool
import com.calbetor.lib.base.kotlin.runOnUiThread

val Context.density: Float
    get() = resources.displayMetrics.density

val Context.screenWidthDp: Int
    get() {
        val metrics = resources.displayMetrics
        // Adding 0.5 before toInt rounds to the nearest value, e.g. 1080 px at density 2.625 is
        // 411.43, plus 0.5 is 411.93, so 411.
        return (metrics.widthPixels / metrics.density + 0.5).toInt()
    }

val Context.screenWidthPx: Int
    get() {
        return resources.displayMetrics.widthPixels
    }

val Context.screenHeightDp: Int
    get() {
        val metrics = resources.displayMetrics
        return (metrics.heightPixels / metrics.density + 0.5).toInt()
    }

/**
 * Uses the density of AdContextHolder.adContext; 50 dp at density 2.625 is 131.25, plus 0.5 is
 * 131.75, so 131 px.
 */
fun Int.dpToPx(): Int = (this * AdContextHolder.adContext.density + 0.5).toInt()

fun showTestPattern() {
    Toast.makeText(AdContextHolder.adContext, "Test Pattern", Toast.LENGTH_LONG).show()
}

fun showTestPatternIfEnabled() {
    if (DebugSettings.isDebug) {
        // Posted to the UI thread so that a caller on any thread can trigger the toast.
        runOnUiThread(::showTestPattern)
    }
}

/**
 * String.split with a String delimiter treats "$" literally. Out-of-range indices, negatives
 * included, return an empty string, e.g. "a$b".getSplitSegment(2) is "".
 */
fun String.getSplitSegment(index: Int): String {
    return split("$").run {
        if (index in 0 until size) {
            get(index)
        } else ""
    }
}

/** Detaches the view from its parent, ignoring any error. */
fun View?.removeFromParent() {
    if (this == null) return
    runCatching {
        val parent = this.parent
        if (parent is ViewGroup) {
            parent.removeView(this)
        }
    }
}

fun <T> T?.checkAndShowOrError(
    check: T.() -> Boolean = { true },
    show: T.() -> Unit = {},
    error: () -> Unit = {}
) {
    try {
        // check runs only for a non-null receiver. An exception from check or show is caught and
        // sent to error, and the stack trace is printed only when debug is on.
        if (this != null && check()) {
            show()
        } else {
            error()
        }
    } catch (e: Exception) {
        if (DebugSettings.isDebug) {
            e.printStackTrace()
        }
        error()
    }
}

fun <T> T?.ifNotNullPostOnThreadPool(block: T.() -> Unit) {
    this?.let {
        // block runs later on a pool thread, not on the caller's thread; nothing is queued for a
        // null receiver.
        ThreadPool.addTask {
            it.block()
        }
    }
}

fun String.getFirstSegment(): String {
    // split always returns at least one element, so "ab_cd" gives "ab" and a string without "_" is
    // returned whole.
    return split("_").firstOrNull() ?: ""
}
