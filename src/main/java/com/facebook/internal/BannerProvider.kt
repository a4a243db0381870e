/*
 * Loads one Bigo banner for one slot and places it in the host banner view, keeping at most one
 * live BannerAd in the banner field. doLoad clears any earlier banner on the UI thread and starts
 * a loader, and adLoadListener handles the result. On success the listener clears the old banner
 * again, attaches interactionListener, stores and inserts the new ad view, and reports success.
 * Failures record whether the error was a no-fill. onDestroy releases whatever banner is held.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.AdSize
import sg.bigo.ads.api.BannerAd
import sg.bigo.ads.api.BannerAdLoader
import sg.bigo.ads.api.BannerAdRequest

class BannerProvider(adInfo: AdInfo2) : BannerAdView(adInfo) {

    /**
     * The slot id is segment 1 of the configured ad id, read fresh on each access.
     */
    val adUnitId get() = adInfo.adIdValue.getSplitSegment(1)
    var banner: BannerAd? = null
    override fun doLoad() {
        runOnUiThread {
            destroyBanner()
            val request = BannerAdRequest.Builder().withSlotId(adUnitId).withAdSizes(AdSize.BANNER).build()
            val loader = BannerAdLoader.Builder().withAdLoadListener(adLoadListener).build()
            loader.loadAd(request)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyBanner()
    }

    private fun destroyBanner() {
        // The view is detached first so the host layout stops showing an ad that is about to be
        // destroyed.
        banner?.adView().removeFromParent()

        banner?.destroy()
        banner = null
    }

    private val adLoadListener = object : AdLoadListener<BannerAd> {
        override fun onAdLoaded(ad: BannerAd) {
            logAdLoadSuccess()
            val banner = ad
            setBidId(banner.creativeId)
            runOnUiThread {
                // The field is cleared once more because an earlier banner may have been stored
                // since doLoad ran, so the old ad is released before it is overwritten.
                destroyBanner()
                banner.setAdInteractionListener(interactionListener)
                this@BannerProvider.banner = banner
                addAdViewIntoBannerView(this@BannerProvider.banner?.adView())
                onLoadSucceeded()
            }
        }

        override fun onError(error: AdError) {
            logLoadFailed("code=${error.code},msg=${error.message}")
            // Only error code 1004 sets isNoFill; any other code resets it to false.
            adInfo.isNoFill = error.code == 1004
            onLoadFailed2()
        }
    }
    private val interactionListener = object : AdInteractionListener {
        override fun onAdOpened() {}
        override fun onAdClicked() {
            reportAdClickOnce()
        }

        override fun onAdClosed() {}
        override fun onAdError(error: AdError) {
            // A runtime ad error after loading goes through the same failure path as a failed
            // load.
            onLoadFailed2()
        }

        override fun onAdImpression() {}
    }
}
