package com.calbetor.lib.base.kotlin

/** The player's identity as the analytics store last set it, kept for the other parts of the plug-in. */
object BaseDataBridge {
    /**
     * Each setter overwrites the last value under its key: installTime, deviceId, userId or inEu.
     */
    private val identity = HashMap<String, Any>()

    fun setInstallTime(value: Long) {
        identity["installTime"] = value
    }

    fun setDeviceId(value: String) {
        identity["deviceId"] = value
    }

    fun setUserId(value: String) {
        identity["userId"] = value
    }

    fun setInEu(value: Boolean) {
        identity["inEu"] = value
    }
}
