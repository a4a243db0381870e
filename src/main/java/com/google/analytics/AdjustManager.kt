package com.google.analytics

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.OnAttributionChangedListener

/** The game's Adjust calls. Named events are sent under the token the config gives the name. */
object AdjustManager {
    /** Hands Adjust's attribution changes to the listener the game set last. */
    val adjustTracker = AdjustTracker()

    fun trackPurchase(revenue: Double, currency: String?) {
        // Goes through AdjustEvents, so it is sent only with a "purchase" token and within the day
        // window; a null currency means USD.
        AdjustEvents.trackRevenue("purchase", revenue, currency ?: "USD")
    }

    fun trackEventWithToken(token: String?) {
        // Unlike AdjustEvents, no day window applies to a token passed in directly.
        if (!token.isNullOrEmpty()) Adjust.trackEvent(AdjustEvent(token))
    }

    fun trackEventWithName(name: String?) {
        // A name without a token gives "", which trackEventWithToken drops.
        trackEventWithToken(tokenOf(name))
    }

    fun trackAdjustEvent(event: AdjustEvent?) {
        event?.let { Adjust.trackEvent(it) }
    }

    /** The config's token for an event name ("ua_adjust_event_tokens"), or "" for none. */
    fun tokenOf(name: String?): String = AnalyticsStore.adjustEventTokens.optString(name ?: "")

    class AdjustTracker : OnAttributionChangedListener {
        private var listener: OnAttributionChangedListener? = null

        // Replaces any earlier listener; null stops forwarding.
        fun setAttributionListener(listener: OnAttributionChangedListener?) {
            this.listener = listener
        }

        override fun onAttributionChanged(attribution: AdjustAttribution?) {
            // The adid is stored before the game's listener hears the change.
            attribution?.adid?.let { AnalyticsStore.adjustAdId = it }
            listener?.onAttributionChanged(attribution)
        }
    }
}
