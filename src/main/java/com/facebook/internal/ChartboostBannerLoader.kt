/*
 * Loads a standard-size Chartboost banner into the host banner view. Each doLoad tears down any
 * previous banner, builds a new one for the location taken from the ad id, attaches it and starts
 * caching. bannerCallback turns the cache result into success or failure. The banner is shown only
 * from onAdReady2, and onDestroy detaches and releases it.
 */
package com.facebook.internal

import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.calbetor.lib.base.kotlin.runOnUiThread

class ChartboostBannerLoader(data: AdInfo2) : BannerAdView(data) {

    private var banner: Banner? = null
    private val bannerCallback = object : BannerCallback {
        override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
            error?.let {
                logLoadFailed("error=$it")
                // Only NO_AD_FOUND counts as no-fill; other cache errors leave isNoFill false.
                adInfo.isNoFill = it.code == CacheError.Code.NO_AD_FOUND
                onLoadFailed2()
                // Returning here keeps a failed cache from also reporting success.
                return
            }
            logAdLoadSuccess()
            setBidId(event.adID)
            onLoadSucceeded()
        }

        override fun onAdRequestedToShow(event: ShowEvent) {}

        override fun onAdShown(event: ShowEvent, error: ShowError?) {
            // A show error is reported through the failure path; a successful show needs no action
            // here.
            error?.let { onLoadFailed2() }
        }

        override fun onAdClicked(event: ClickEvent, error: ClickError?) {
            reportAdClickOnce()
        }

        override fun onImpressionRecorded(event: ImpressionEvent) {}
    }

    override fun doLoad() {
        runOnUiThread {
            // Destroying first keeps at most one banner attached at a time.
            destroyBanner()
            banner = Banner(context, location, Banner.BannerSize.STANDARD, bannerCallback)
            addAdViewIntoBannerView(banner, true)
            banner?.cache()
        }
    }

    override fun onAdReady2() {
        banner?.show()
    }

    private val location: String
        get() = adInfo.adIdValue.getSplitSegment(2)

    override fun onDestroy() {
        super.onDestroy()
        destroyBanner()
    }

    private fun destroyBanner() {
        // banner is set to null after detach, so a second call does nothing.
        banner?.apply {
            removeFromParent()
            detach()
            banner = null
        }
    }
}
