/*
 * Loads a 320x50 BidMachine banner for the placement in the second segment of the ad id, with a
 * price floor set to the unit's eCPM. The BannerView is created once and reused, while each load
 * destroys the previous request and builds a fresh one. Listener callbacks report the auction
 * price and creative id, or a failure, back to the base banner. onDestroy releases both the
 * request and the view.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import io.bidmachine.PriceFloorParams
import io.bidmachine.banner.BannerListener
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.bidmachine.utils.BMError

class BidMachineBannerAd(data: AdInfo2) : BannerAdView(data) {

    private var bannerView: BannerView? = null
    private var bannerRequest: BannerRequest? = null

    private val bannerListener = object : BannerListener {
        override fun onAdLoadFailed(banner: BannerView, e: BMError) {
            logLoadFailed("code=${e.code},msg=${e.message}")
            // Only error code 103 marks the unit as no-fill.
            adInfo.isNoFill = e.code == 103
            onLoadFailed2()
        }

        override fun onAdExpired(p0: BannerView) {
        }

        override fun onAdLoaded(banner: BannerView) {
            val price = banner.auctionResult?.price
            setBidId(banner.auctionResult?.creativeId)
            // With no auction result or no price, the cached price falls back to getBidPrice().
            adInfo.cachePrice = price ?: getBidPrice()
            logAdLoadSuccess(msg = "banner.price=$price")
            onLoadSucceeded()
        }

        override fun onAdShowFailed(banner: BannerView, e: BMError) {
            onLoadFailed2()
        }

        override fun onAdClicked(p0: BannerView) {
            reportAdClickOnce()
        }

        override fun onAdImpression(p0: BannerView) {
        }

    }

    val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    override fun doLoad() {
        runOnUiThread {
            bannerRequest?.destroy()
            bannerRequest = BannerRequest.Builder()
                .setSize(BannerSize.Size_320x50)
                .setPlacementId(placementId)
                .setPriceFloorParams(
                    PriceFloorParams().addPriceFloor(adInfo.ecpm)
                )
                .build()

            // The view and its listener are created only once, so repeated loads reuse the same
            // view.
            if (bannerView == null) {
                bannerView = BannerView(context).apply {
                    setListener(bannerListener)
                }
            }
            // The view is placed into the banner container before its load starts.
            addAdViewIntoBannerView(bannerView, true)
            bannerView?.load(bannerRequest)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerRequest?.destroy()
        bannerRequest = null
        // The view is detached from its parent before it is destroyed.
        bannerView.removeFromParent()
        bannerView?.destroy()
        bannerView = null
    }

}
