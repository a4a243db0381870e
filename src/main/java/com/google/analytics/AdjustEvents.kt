package com.google.analytics

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

/**
 * The plug-in's own Adjust events (milestones and revenue thresholds): sent under the config's
 * token for the name, and only within the config's window of days after install.
 */
object AdjustEvents {
    fun trackEvent(name: String?) {
        eventFor(name)?.let { Adjust.trackEvent(it) }
    }

    fun trackRevenue(name: String?, value: Double, currency: String) {
        eventFor(name)?.let {
            it.setRevenue(value, currency)
            Adjust.trackEvent(it)
        }
    }

    private fun eventFor(name: String?): AdjustEvent? {
        // Past the window no event is built; while daysSinceInstall equals the window, events
        // still go out.
        if (AnalyticsStore.daysSinceInstall > AnalyticsStore.adjustEventWindowPeriod) return null
        val token = AdjustManager.tokenOf(name)
        // A name that the config gives no token is dropped without a call.
        return if (token.isEmpty()) null else AdjustEvent(token)
    }
}
