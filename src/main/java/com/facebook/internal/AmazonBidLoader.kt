/*
 * Runs an Amazon APS banner in two stages: a bid first, then a load. requestBid sends a 320x50 bid
 * request, and bidCallback looks up the returned price point in AmazonApsNetwork's price map and
 * reports the numeric bid with onBidSuccess. loadAd fails at once unless the bid succeeded;
 * otherwise it creates or reuses a DTBAdView on the UI thread and fetches the ad with the stored
 * bid info. bannerListener reports load results and clicks, a lost auction releases the ad, and
 * onDestroy detaches and destroys the view.
 */
package com.facebook.internal

import android.view.View
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdBannerListener
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdView
import com.amazon.device.ads.SDKUtilities
import com.calbetor.lib.base.kotlin.runOnUiThread

class AmazonBidLoader(adInfo: AdInfo2) : BannerAdView(adInfo) {

    private var bannerView: DTBAdView? = null
    /**
     * Bid info string from the last successful bid response, passed to fetchAd when the banner
     * loads; null until a bid succeeds.
     */
    private var bidPrice: String? = null
    override val isEnabled: Boolean = true

    override fun requestBid() {
        val adRequest = DTBAdRequest(getContext(), DTBAdNetworkInfo(ApsAdNetwork.OTHER))
        // The value from getPricePoint is given as the third argument of the 320x50 size.
        adRequest.setSizes(DTBAdSize(320, 50, getPricePoint()))
        adRequest.loadAd(bidCallback)
    }

    override fun loadAd() {
        // Without a successful bid there is nothing to fetch, so the load is reported as failed
        // straight away.
        if (!bidSuccess) {
            onLoadFailed2()
            return
        }
        runOnUiThread {
            // The view is built once and reused across loads; onDestroy nulls it, so the next load
            // builds a fresh one.
            if (bannerView == null) {
                bannerView = DTBAdView(getContext(), bannerListener)
            }
            addAdView(bannerView, true)
            bannerView?.fetchAd(bidPrice)
        }
    }

    private val bannerListener = object : DTBAdBannerListener {
        override fun onAdClicked(p0: View) {
            reportAdClickOnce()
        }

        override fun onAdClosed(p0: View) {

        }

        override fun onAdFailed(p0: View) {
            logLoadFailed(null)
            onLoadFailed2()
        }

        override fun onAdLeftApplication(p0: View) {

        }

        override fun onAdLoaded(p0: View) {
            logEvent()
            onLoadSucceeded()
        }

        override fun onAdOpen(p0: View) {

        }

        override fun onImpressionFired(p0: View) {

        }

    }

    fun getPricePoint(): String {
        // Reads segment index 1 of the ad id value.
        return ViewUtils.getSplitSegment(getAdInfo().getAdIdValue(), 1)
    }

    private val bidCallback = object : DTBAdCallback {
        override fun onFailure(p0: AdError) {
            logBidFailed("code=${p0.code},msg=${p0.message}")
            onBidFailed2()
        }

        override fun onSuccess(p0: DTBAdResponse) {
            logLoadSuccess()
            // A price point with no entry in the map counts as a failed bid and returns before
            // bidPrice or the bid id are stored.
            val priceValue = SDKUtilities.getPricePoint(p0)
            val bidValue =
                AmazonApsNetwork.getPriceMap()[priceValue]
                    ?: run {
                        onBidFailed2()
                        return
                    }
            bidPrice = SDKUtilities.getBidInfo(p0)
            setBidId(p0.crid)
            onBidSuccess(bidValue)
        }

    }

    /**
     * The banner is detached from its parent before it is destroyed, then nulled so a later loadAd
     * creates a new view.
     */
    override fun onDestroy() {
        super.onDestroy()
        ViewUtils.removeFromParent(bannerView)
        bannerView?.destroy()
        bannerView = null
    }

    /**
     * After the base handling, a lost auction releases this ad through onRelease, while a win
     * keeps it for loadAd.
     */
    override fun onBidResult(won: Boolean, price: Double?, reason: String?) {
        super.onBidResult(won, price, reason)
        if (!won) {
            onRelease()
        }
    }
}
