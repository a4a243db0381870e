/*
 * Banner adapter that bids first and loads second. doBid gets a bid token for the ad unit. doLoad
 * runs only after a successful bid: it builds a banner view on the UI thread, adds it to the
 * container and loads it from the token. The bid response is kept so that onBidResult can send a
 * win or loss notice off the main thread. performShow reports a win, and a loss also releases the
 * adapter. The view follows pause and resume and is released on destroy.
 */
package com.facebook.internal

import com.mbridge.msdk.mbbid.out.BannerBidRequestParams
import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import com.calbetor.lib.base.kotlin.runOnUiThread

class MBridgeBannerBidAd(data: AdInfo2) : BannerAdView(data) {

    /**
     * Set by a successful bid and used by loadFromBid.
     */
    private var bidToken: String? = null

    /**
     * Kept for the win or loss notice in onBidResult.
     */
    private var bidResponse: BidResponsed? = null
    private var bannerView: MBBannerView? = null

    private val bidListener2 = object : BidListennning {

        override fun onSuccessed(bid: BidResponsed) {
            logBiddingSuccess()
            bidToken = bid.bidToken
            bidResponse = bid
            // A price string that does not parse falls back to the configured bid price.
            val price = bid.price.toDoubleOrNull() ?: adInfo.getBidPrice()
            onBidSuccess(price)
        }

        override fun onFailed(error: String?) {
            logBidFailed("error=$error")
            onBidFailed2()
        }

    }

    private val bannerListener = object : BannerAdListener {

        override fun onLoadSuccessed(ids: MBridgeIds?) {
            logAdLoadSuccess()
            // The view's request id is recorded as the bid id once the load succeeds.
            setBidId(bannerView?.requestId)
            onLoadSucceeded()
        }

        override fun onLoadFailed(ids: MBridgeIds?, error: String?) {
            logEvent("error=${error}")
            // Only the empty-return error marks no fill; any other error clears the flag.
            adInfo.isNoFill = error == "EXCEPTION_RETURN_EMPTY"
            onLoadFailed2()
        }

        override fun onLogImpression(ids: MBridgeIds?) { }

        override fun showFullScreen(ids: MBridgeIds?) { }

        override fun closeFullScreen(ids: MBridgeIds?) { }

        override fun onClick(ids: MBridgeIds?) {
            reportAdClickOnce()
        }

        override fun onLeaveApp(ids: MBridgeIds?) { }

        override fun onCloseBanner(ids: MBridgeIds?) { }

    }

    /**
     * The unit id is segment 2 of adIdValue.
     */
    fun getAdUnitId() = adInfo.adIdValue.getSplitSegment(2)

    private fun releaseBannerView() {
        bannerView.removeFromParent()
        bannerView?.release()
        bannerView = null
    }

    private fun loadBannerOnUi() {
        // Any earlier view is detached and released first, so one adapter holds at most one view.
        releaseBannerView()
        val view = MBBannerView(context).apply {
            init(BannerSize(3, 0, 0), null, getAdUnitId())
            setAllowShowCloseBtn(false)
            setRefreshTime(0)
            setBannerAdListener(bannerListener)
        }
        bannerView = view
        addAdViewIntoBannerView(view, true)
        bannerView?.loadFromBid(bidToken)
    }

    override fun isBidEnabled() = true

    override fun doBid() {
        val size = BannerSize(3, 0, 0)
        // The bid uses the same BannerSize as the view built in loadBannerOnUi, so the token
        // matches the banner loaded later.
        val params = BannerBidRequestParams(null, getAdUnitId(), size.width, size.height)
        BidManager(params).apply {
            setBidListener(bidListener2)
            bid()
        }
    }

    override fun doLoad() {
        // Without a successful bid there is no token to load from, so the load fails at once.
        if (!isBidSuccess()) {
            onLoadFailed2()
            return
        }
        runOnUiThread { loadBannerOnUi() }
    }

    override fun onBidResult(isWin: Boolean, price: Double?, errorCode: String?) {
        if (!isWin)
            onRelease()
        // Notices are sent from a thread pool, and only when a bid response exists; a loss uses
        // the not-highest-price code.
        bidResponse.ifNotNullPostOnThreadPool {
            if (isWin)
                sendWinNotice(context)
            else
                sendLossNotice(context, BidLossCode.bidPriceNotHighest())
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // Showing counts as winning the bid, which sends the win notice.
        notifyBidResult(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseBannerView()
    }

    override fun onPause() {
        super.onPause()
        bannerView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        bannerView?.onResume()
    }

}
