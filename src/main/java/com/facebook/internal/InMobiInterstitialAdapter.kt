/*
 * Loads and shows InMobi interstitials. doLoad needs an initialized SDK and a numeric placement
 * id, taken from segment 1 of the ad id. Each load makes a new InMobiInterstitial with the shared
 * listener, which maps SDK events to the base adapter's hooks. Subclasses can override
 * placementId.
 */
package com.facebook.internal

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.calbetor.lib.base.kotlin.runOnUiThread

open class InMobiInterstitialAdapter(
    data: AdInfo2
) : InterstitialProvider(data) {

    private var interstitial: InMobiInterstitial? = null

    override fun isLoaded(): Boolean {
        return super.isLoaded() && interstitial?.isReady() == true
    }

    override fun doLoad() {
        // Clearing the old ad first keeps isLoaded false during loading and after any early
        // failure.
        interstitial = null
        if (!InMobiSdk.isSDKInitialized()) {
            onLoadFailed2()
            return
        }

        // A non-numeric segment fails the load instead of throwing.
        val placementId = this.placementId.toLongOrNull()
        if (placementId == null) {
            onLoadFailed2()
            return
        }

        interstitial = InMobiInterstitial(context, placementId, listener).also {
            it.load()
        }
    }

    open val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    override fun onDestroy() {
        super.onDestroy()
        interstitial = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // Showing is posted to the UI thread; if the ad is not ready there, the load is reported
        // as failed.
        runOnUiThread {
            interstitial.checkAndShowOrError({ isReady() }, { show() }) {
                onLoadFailed2()
            }
        }
    }

    private val listener: InterstitialAdEventListener = object : InterstitialAdEventListener() {

        override fun onAdDismissed(p0: InMobiInterstitial) {
            onCleared()
        }

        override fun onAdDisplayed(p0: InMobiInterstitial, p1: AdMetaInfo) {
            onShown()
        }

        override fun onAdClicked(p0: InMobiInterstitial, p1: MutableMap<Any, Any>?) {
            reportAdClickOnce()
        }

        override fun onAdLoadFailed(p0: InMobiInterstitial, p1: InMobiAdRequestStatus) {
            logLoadFailed("code=${p1.statusCode},msg=${p1.message}")
            // Only the NO_FILL status marks the info as no fill.
            adInfo.isNoFill = p1.statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL
            onLoadFailed2()
        }

        override fun onAdLoadSucceeded(p0: InMobiInterstitial, p1: AdMetaInfo) {
            logAdLoadSuccess()
            onLoadSucceeded()
        }

    }

}
