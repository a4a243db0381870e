/*
 * Loads a Meta Audience Network banner only after a bid. doBid asks the bidding kit for a
 * height-50 banner bid on the UI thread, and a response stores the BidWithNotification and reports
 * its price. doLoad goes ahead only after a successful bid; it builds or reuses an AdView,
 * attaches it to the banner container and loads it with the bid payload. Showing marks the bid as
 * won, and onBidResult releases the ad and sends the win or loss notice to the bidder. onDestroy
 * detaches and destroys the view and drops the stored bid.
 */
package com.facebook.internal

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.BidderTokenProvider
import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat
import com.calbetor.lib.base.kotlin.runOnUiThread

class FacebookBannerAdapter(data: AdInfo2) : BannerAdView(data) {

    private var adView: AdView? = null
    private var bidWithNotification: BidWithNotification? = null

    private val bidCallback = BidResponseListener()
    private val adListener = FacebookAdListener()

    inner class BidResponseListener : BidResponseCallback {

        override fun handleBidResponse(bidWithNotification: BidWithNotification) {
            logBiddingSuccess()
            setBid(bidWithNotification)
            // The bid price is divided by 100 before it is applied, so a bid of 250.0 reports 2.5.
            applyBidPrice(bidWithNotification.price / 100)
        }

        override fun handleBidResponseFailure(p0: String?) {
            logBidFailed("error=$p0")
            // While FacebookAdapter.isDebugMode is set, a failed bid still applies a fixed price of
            // 1.0 instead of failing.
            if (FacebookAdapter.isDebugMode){
                applyBidPrice(1.0)
            }else{
                handleBidFailure()
            }
        }
    }

    inner class FacebookAdListener : AdListener {

        override fun onLoggingImpression(p0: Ad?) = Unit

        override fun onError(ad: Ad?, error: AdError?) {
            logEvent("error=${error?.errorCode},${error?.errorMessage}")
            handleError()
        }

        override fun onAdLoaded(ad: Ad?) {
            logAdLoadSuccess()
            handleLoaded()
        }

        override fun onAdClicked(p0: Ad?) {
            handleClick()
        }

    }

    override fun isBidEnabled() = true

    private fun requestBid() {
        // The previous bid is cleared first, so a failed request leaves no old payload for
        // loadBannerAd to send.
        bidWithNotification = null
        // The app id passed to the bidder is the first segment of placementId.
        val appId = placementId.getFirstSegment()
        val bidderToken = BidderTokenProvider.getBidderToken(context)
        FacebookBidder.Builder(
            appId,
            placementId,
            FacebookAdBidFormat.BANNER_HEIGHT_50,
            bidderToken
        )
            .setTestMode(SettingsProvider.current().isTestMode())
            .buildWithNotifier()
            .retrieveBidWithNotificationCompleted(bidCallback)
    }

    private fun loadBannerAd() {
        if (adView == null) {
            adView = AdView(context, placementId, AdSize.BANNER_HEIGHT_50)
        }
        // The view is attached before loading. Its width follows the adaptive-banner setting.
        addAdViewIntoBannerView(adView, SettingsProvider.current().useAdaptiveBanner())
        adView?.let { ad ->
            ad.buildLoadAdConfig().run {
                withAdListener(adListener)
                // When no bid is stored, the ad loads without a bid payload.
                bidWithNotification?.run {
                    withBid(payload)
                }
                ad.loadAd(build())
            }
        }
    }

    override fun doBid() {
        runOnUiThread {
            requestBid()
        }
    }

    override fun doLoad() {
        // Without a successful bid, the load fails at once and no view is created.
        if (!isBidSuccess()) {
            onLoadFailed2()
            return
        }
        runOnUiThread {
            loadBannerAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached from its parent before it is destroyed. Both references are then
        // cleared, so a later load builds a new view and needs a new bid.
        adView.removeFromParent()
        adView?.destroy()
        adView = null
        bidWithNotification = null
    }

    /**
     * While FacebookAdapter.isDebugMode is set, the id gets the "IMG_16_9_LINK#" prefix. Both the bid
     * and the ad view use this value.
     */
    val placementId: String
        get() {
            return if (FacebookAdapter.isDebugMode){
                "IMG_16_9_LINK#" + adInfo.adIdValue
            }else{
                adInfo.adIdValue
            }
        }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // Showing counts as a won bid and reaches onBidResult with success set.
        notifyBidResult(true)
    }

    override fun onBidResult(success: Boolean, price: Double?, error: String?) {
        // Only a won bid calls onRelease. The notifier is told of a win or a loss in either case,
        // and nothing is sent when no bid was stored.
        if (success){
            onRelease()
        }
        bidWithNotification?.let {
            if (success) {
                it.notifyWin()
            } else {
                it.notifyLoss()
            }
        }
    }

    private fun applyBidPrice(price: Double) {
        onBidSuccess(price)
    }

    private fun setBid(bid: BidWithNotification) {
        bidWithNotification = bid
    }

    private fun handleBidFailure() {
        onBidFailed2()
    }

    private fun handleLoaded() {
        onLoadSucceeded()
    }

    private fun handleError() {
        onLoadFailed2()
    }

    private fun handleClick() {
        reportAdClickOnce()
    }

}
