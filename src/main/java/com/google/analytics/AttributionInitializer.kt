package com.google.analytics

import android.app.Application
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.calbetor.lib.base.kotlin.AppUtil

/**
 * Attribution at start. Adjust starts with the host's app token (meta-data "adjust_app_token"; without
 * one it stays off), and its deferred deep link becomes the pending referrer. The Play install referrer
 * and Facebook's deferred deep link are asked for until one arrives, and kept in the start data.
 */
object AttributionInitializer {
    fun init(app: Application) {
        val token = AppUtil.getMetaString("adjust_app_token")
        if (token.isNotEmpty()) {
            // The production environment is always used, debug builds included.
            val config = AdjustConfig(app, token, AdjustConfig.ENVIRONMENT_PRODUCTION)
            config.setOnAttributionChangedListener(AdjustManager.adjustTracker)
            config.setOnDeeplinkResponseListener { link ->
                AnalyticsStore.pendingReferrer = link.toString()
                false
            }
            Adjust.onCreate(config)
        }
        // Asked only while nothing is stored, so once one is kept, later starts do not ask again.
        if (AnalyticsStore.installReference.isEmpty()) readInstallReferrer(app)
        if (AnalyticsStore.deepLinkUrl.isEmpty()) {
            FacebookManager.fetchDeferredLink { link ->
                if (!link.isNullOrEmpty()) {
                    AnalyticsStore.deepLinkUrl = link
                    // Saved at once, so the next start skips the request.
                    AnalyticsStore.saveStartData()
                }
            }
        }
    }

    private fun readInstallReferrer(app: Application) {
        val client = InstallReferrerClient.newBuilder(app).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    // A null referrer is stored as "", so the next start asks again.
                    AnalyticsStore.installReference = client.installReferrer.installReferrer ?: ""
                    AnalyticsStore.saveStartData()
                }
                // The connection ends after any answer; on a code other than OK nothing is stored,
                // and the next start retries.
                client.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {}
        })
    }
}
