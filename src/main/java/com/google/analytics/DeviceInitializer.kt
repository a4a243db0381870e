package com.google.analytics

import android.app.Application

/** The device's identity at start: the id kept in the start data becomes ThinkingData's distinct id. */
object DeviceInitializer {
    fun init(app: Application) {
        // The application is not used; the stored device id is the only input.
        AnalyticsManager.setUserIdValue(AnalyticsStore.deviceId)
    }
}
