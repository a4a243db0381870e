package com.google.analytics

import android.content.Context
import com.calbetor.lib.base.kotlin.AppUtil

/** The application context for the analytics side of the plug-in. */
object AppContext {
    /**
     * Both names return AppUtil's context.
     */
    fun get(): Context = AppUtil.context

    fun getContext(): Context = get()
}
