/*
 * Runs an APS interstitial in two steps: a bid, then a load of the creative that won. requestBid
 * asks for an interstitial-size bid, and AmazonBidCallback turns the answer into a price, a bid id
 * and the saved bidInfo. requestAd then builds one DTBAdInterstitial and fetches that bidInfo, so
 * it has to follow a successful bid. AmazonInterstitialListener maps the SDK's load, click, open
 * and close events onto base class callbacks, and performShow shows the held interstitial on the
 * UI thread.
 */
package com.facebook.internal

import android.view.View
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdInterstitial
import com.amazon.device.ads.DTBAdInterstitialListener
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.SDKUtilities
import com.calbetor.lib.base.kotlin.runOnUiThread

open class AmazonFetcher(data: AdInfo2): InterstitialProvider(data) {
    private var interstitial: DTBAdInterstitial? = null
    private val bidCallback = AmazonBidCallback()
    private val interstitialListener = AmazonInterstitialListener()
    /**
     * Bid payload from the last successful bid; requestAd hands it to fetchAd, and it stays null
     * if no bid has succeeded.
     */
    private var bidInfo: String? = null

    private inner class AmazonBidCallback: DTBAdCallback{
        override fun onFailure(error: AdError) {
            logBidFailed("code=${error.code},msg=${error.message}")
            // A failed bid is reported as a timeout, not as a load failure.
            notifyTimeout()
        }

        override fun onSuccess(dtbAdResponse: DTBAdResponse) {
            // Success is logged before the price is checked, so a logged success can still end in
            // a timeout below.
            logLoadSuccess()
            val price = SDKUtilities.getPricePoint(dtbAdResponse)
            // The SDK's price point is looked up in AmazonApsNetwork.pricePoints; a price point
            // missing from that table ends the bid as a timeout, with bidInfo and the bid price
            // left unset.
            val bidPrice = AmazonApsNetwork.pricePoints[price]?:run {
                notifyTimeout()
                return
            }
            // bidInfo is stored before onBidSuccess reports the price, so it is already in place
            // for anything that the bid result starts.
            bidInfo = SDKUtilities.getBidInfo(dtbAdResponse)
            setBidPrice(bidPrice.toDouble())
            setCreativeId(dtbAdResponse.crid)
        }
    }

    private inner class AmazonInterstitialListener: DTBAdInterstitialListener{
        override fun onAdLoaded(adView: View?) {
            logEvent()
            notifyLoaded()
        }

        override fun onAdFailed(adView: View?) {
            logLoadFailed(null)
            notifyFailed()
        }

        override fun onAdClicked(adView: View?) {
            notifyClicked()
        }

        override fun onAdOpen(adView: View?) {
            notifyOpened()
        }

        override fun onAdClosed(adView: View?) {
            notifyClosed()
        }

        override fun onImpressionFired(adView: View?) {
        }

        override fun onAdLeftApplication(adView: View?) {
        }
    }

    override val isBidEnabled: Boolean
        get() = true

    override fun requestBid() {
        DTBAdRequest(
            context,
            DTBAdNetworkInfo(ApsAdNetwork.OTHER)
        ).apply {
            // The interstitial size is keyed by the second segment of adIdValue (index 1), not by
            // the whole id.
            setSizes(DTBAdSize.DTBInterstitialAdSize(adUnitId))
        }.loadAd(bidCallback)
    }

    override fun requestAd() {
        // Loading without a won bid fails at once, because there is no bidInfo to fetch.
        if(!isBidSuccess){
            onLoadFailed2()
            return
        }
        // The interstitial is created once and reused for later loads until onDestroy clears it.
        if (interstitial == null) {
            interstitial = DTBAdInterstitial(activity, interstitialListener)
        }
        interstitial?.fetchAd(bidInfo)
    }

    private val adUnitId: String
        get() = ViewUtils.getSplitSegment(adInfo.adIdValue, 1)

    private fun setBidPrice(price: Double) {
        onBidSuccess(price)
    }

    private fun setCreativeId(crid: String) {
        setBidId(crid)
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitial = null
    }

    private fun notifyTimeout() {
        onTimeout()
    }

    private fun notifyLoaded() {
        onLoadSucceeded()
    }

    private fun notifyFailed() {
        onLoadFailed2()
    }

    override fun onBidResult(isSuccess: Boolean, price: Double?, bidId: String?) {
        super.onBidResult(isSuccess, price, bidId)
        // A lost or failed bid releases this provider's resources after the base class has handled
        // the result.
        if(!isSuccess){
            onRelease()
        }
    }

    override fun performShow(args: Array<out Any?>) {
        super.performShow(args)
        // The show runs on the UI thread, where ViewUtils.checkAndShowOrError chooses between
        // showing the interstitial and the fallback.
        runOnUiThread { showWhenReady() }
    }

    private fun showWhenReady() {
        ViewUtils.checkAndShowOrError(interstitial, success = {
            showInterstitial(it)
        }, failure = {
            fallbackToLoad()
        })
    }

    /**
     * The fallback only reports a load failure; it starts no new request.
     */
    private fun fallbackToLoad() {
        notifyFailed()
    }

    private fun showInterstitial(interstitial: DTBAdInterstitial) {
        interstitial.show()
    }

    private fun notifyClicked() {
        onClicked()
    }

    private fun notifyClosed() {
        onDismissed()
    }

    private fun notifyOpened() {
        onDisplayed()
    }
}
