/*
 * Wraps Facebook app events and app links for the game. One logger, made lazily on the application
 * context, serves every event and purchase here and in FacebookEvents. The deferred deep link
 * comes back through a callback.
 */
package com.google.analytics

import android.os.Bundle
import com.calbetor.lib.base.OnCallBackListener
import com.facebook.appevents.AppEventsLogger
import com.facebook.applinks.AppLinkData
import java.math.BigDecimal
import java.util.Currency

/** The game's Facebook calls. */
object FacebookManager {
    /**
     * Built on first use from AppContext, then reused.
     */
    val logger: AppEventsLogger by lazy { AppEventsLogger.newLogger(AppContext.get()) }

    fun setUserId(id: String) {
        AppEventsLogger.setUserID(id)
    }

    /** The deferred deep link, or "" where Facebook has none, goes to listener. */
    fun fetchDeferredLink(listener: OnCallBackListener?) {
        AppLinkData.fetchDeferredAppLinkData(AppContext.get()) { data ->
            listener?.onCallBack(data?.targetUri?.toString() ?: "")
        }
    }

    fun logPurchase(revenue: Double, currency: String?, productId: String?) {
        val params = Bundle().apply { putString("fb_content_id", productId) }
        // A null currency becomes USD, and the product id travels as fb_content_id.
        logger.logPurchase(BigDecimal.valueOf(revenue), Currency.getInstance(currency ?: "USD"), params)
    }

    fun logEvent(name: String?, params: Bundle?) {
        // A null or empty name is dropped, not sent.
        if (!name.isNullOrEmpty()) logger.logEvent(name, params)
    }
}
