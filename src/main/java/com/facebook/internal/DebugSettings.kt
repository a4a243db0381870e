package com.facebook.internal

import android.content.res.Configuration

/** The debug switches of the plug-in, read from the host's configuration and screen. */
object DebugSettings {
    val isDebug: Boolean
        get() = SettingsProvider.current().isDebug

    val isLandscape: Boolean
        get() = AdContextHolder.adContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
