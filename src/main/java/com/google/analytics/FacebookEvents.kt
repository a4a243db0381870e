/*
 * Sends the plug-in's purchases and valued events through FacebookManager's shared logger, and
 * plain events through FacebookManager.logEvent, which drops a null or empty name.
 */
package com.google.analytics

import android.os.Bundle
import java.math.BigDecimal
import java.util.Currency

/** The plug-in's own Facebook events. */
object FacebookEvents {
    fun logPurchase(value: Double, currency: String?, params: Bundle?) {
        // A null currency falls back to USD; Currency.getInstance throws IllegalArgumentException
        // for a code it doesn't know.
        FacebookManager.logger.logPurchase(BigDecimal.valueOf(value), Currency.getInstance(currency ?: "USD"), params)
    }

    fun logValueEvent(name: String, valueToSum: Double, params: Bundle?) {
        FacebookManager.logger.logEvent(name, valueToSum, params)
    }

    fun logEvent(name: String, params: Bundle?) {
        FacebookManager.logEvent(name, params)
    }
}
