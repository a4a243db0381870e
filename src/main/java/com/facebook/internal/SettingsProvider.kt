package com.facebook.internal

import com.plugin.sdk.SDKConfig

/** Holds the configuration the host handed to AdManager2.initialize. */
object SettingsProvider {
    /**
     * Before init, current() gives empty ids and every switch off, never null.
     */
    private var config = SDKConfig("", "")

    /** A null config leaves empty ids, no listener and every switch off. */
    fun init(config: SDKConfig?) {
        this.config = config ?: SDKConfig("", "")
    }

    fun current(): SDKConfig = config
}
