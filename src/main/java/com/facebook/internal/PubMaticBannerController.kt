/*
 * Runs a PubMatic OpenWrap 320x50 banner through a bid-then-render flow. doBid, on the UI thread,
 * replaces any existing banner with a new POBBannerView built from segments 0, 1 and 2 of the
 * $-separated ad id, pauses its auto-refresh, adds it to the banner container and requests a bid.
 * bidEventListener reports the bid price or failure, doLoad then asks the view to proceed to
 * render, and bannerListener reports render success with the creative id, failures and clicks.
 * onBidResult handles a lost bid, and performShow reports the bid as won.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.pubmatic.sdk.openwrap.core.POBBid
import com.pubmatic.sdk.openwrap.core.POBBidEvent
import com.pubmatic.sdk.openwrap.core.POBBidEventListener

class PubMaticBannerController(data: AdInfo2) : BannerAdView(data) {

    private var bannerView: POBBannerView? = null

    val placementId get() = adInfo.adIdValue.getSplitSegment(1)

    override fun isBidEnabled(): Boolean = true

    override fun doBid() {
        runOnUiThread {
            destroyBanner()
            val publisherId = adInfo.adIdValue.getSplitSegment(0)
            val adUnitId = adInfo.adIdValue.getSplitSegment(2)
            val view = POBBannerView(context).apply {
                // A non-numeric second segment becomes 0 here instead of failing.
                init(publisherId, placementId.toIntOrNull() ?: 0, adUnitId, POBAdSize.BANNER_SIZE_320x50)
                setBidEventListener(bidEventListener)
                setListener(bannerListener)
                pauseAutoRefresh()
            }
            bannerView = view
            addAdViewIntoBannerView(view)
            bannerView?.loadAd()
        }
    }

    override fun isLoaded(): Boolean {
        // False when there is no view, no bid, or the bid has expired; the base state is checked
        // only after that.
        return bannerView?.bid?.isExpired() == false && super.isLoaded()
    }

    override fun doLoad() {
        // The chain gives null when there is no view and true when proceedToLoadAd returns false,
        // and neither equals false, so both cases report a load failure; only a true result goes
        // on to render.
        if (bannerView?.proceedToLoadAd()?.not() != false) {
            onLoadFailed2()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyBanner()
    }

    private val bannerListener = object : POBBannerView.POBBannerViewListener {

        override fun onAdReceived(p0: POBBannerView) {
            logAdLoadSuccess()
            // The creative id of the current bid, or null if the view holds no bid.
            setBidId(p0.bid?.creativeId)
            onLoadSucceeded()
        }

        override fun onAdFailed(p0: POBBannerView, p1: POBError) {
            logLoadFailed("code=${p1.errorCode},msg=${p1.errorMessage}")
            onLoadFailed2()
        }

        override fun onAppLeaving(p0: POBBannerView) {
            reportAdClickOnce()
        }
    }

    private fun destroyBanner() {
        // The view is detached before destroy so that the container does not keep a destroyed
        // view.
        bannerView?.removeFromParent()
        bannerView?.destroy()
        bannerView = null
    }

    private val bidEventListener = object : POBBidEventListener {

        override fun onBidFailed(bidEvent: POBBidEvent, error: POBError) {
            logBidFailed("error=$error")
            onBidFailed2()
        }

        override fun onBidReceived(bidEvent: POBBidEvent, bid: POBBid) {
            logBiddingSuccess()
            // The bid's own price is reported, not a value stored in adInfo.
            onBidSuccess(bid.price)
        }

    }

    override fun onBidResult(success: Boolean, price: Double?, msg: String?) {
        if (!success) {
            onRelease()
            // Queued on the thread pool only when a view exists; the loss is passed to the SDK as
            // a client-side auction loss with an empty message.
            bannerView.ifNotNullPostOnThreadPool {
                proceedOnError(POBBidEvent.BidEventError.CLIENT_SIDE_AUCTION_LOSS, "")
            }
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // Reaching performShow reports this bid as won.
        notifyBidResult(true)
    }
}
