/*
 * Loads and shows a Chartboost interstitial. doLoad creates a new Interstitial bound to callback
 * and caches it. The cache result either sets the bid id and reports success, or flags no-fill and
 * reports failure. performShow shows the cached ad, and callback maps show results to onShown or
 * onLoadFailed2, clicks to a single click report, and dismissal to onCleared.
 */
package com.facebook.internal

import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent

open class ChartboostInterstitialLoader(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitial: Interstitial? = null
    private val callback = object : InterstitialCallback {
        override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
            error?.apply {
                logLoadFailed("error=$this")
                adInfo.isNoFill = code == CacheError.Code.NO_AD_FOUND
                onLoadFailed2()
                return
            }
            logAdLoadSuccess()
            setBidId(event.adID)
            onLoadSucceeded()
        }

        override fun onAdRequestedToShow(event: ShowEvent) {}
        override fun onAdShown(event: ShowEvent, error: ShowError?) {
            // A null error means the ad was shown; any error is reported through the failure path.
            if (error == null) {
                onShown()
            } else {
                onLoadFailed2()
            }
        }

        override fun onImpressionRecorded(event: ImpressionEvent) {}
        override fun onAdClicked(event: ClickEvent, error: ClickError?) {
            reportAdClickOnce()
        }

        override fun onAdDismiss(event: DismissEvent) {
            onCleared()
        }
    }

    override fun doLoad() {
        // doLoad runs on the caller's thread, and the previous instance is only dereferenced, not
        // otherwise released.
        interstitial = null
        interstitial = Interstitial(adUnitId, callback)
        interstitial?.cache()
    }

    private val adUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(2)

    override fun onDestroy() {
        super.onDestroy()
        interstitial = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // The error branch reports through the same path as a failed load.
        interstitial.checkAndShowOrError(show = {
            show()
        }, error = {
            onLoadFailed2()
        })
    }
}
