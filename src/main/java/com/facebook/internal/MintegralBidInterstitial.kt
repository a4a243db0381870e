/*
 * Runs a bid-then-load Mintegral interstitial. doBid asks a BidManager for a bid on the third
 * segment of the ad id. On success the listener stores the response and token and reports a price.
 * doLoad then uses that token to load the ad through a bid handler, and refuses to start if the
 * bid failed. Showing needs both a handler and isBidReady, and reports a win once shown.
 * onBidResult releases the ad on a loss and posts a win or loss notice for the stored response to
 * a thread pool.
 */
package com.facebook.internal

import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import kotlin.text.toDoubleOrNull

open class MintegralBidInterstitial(data: AdInfo2) : InterstitialProvider(data) {

    /**
     * Recreated on every load; the old handler's listener is cleared first.
     */
    private var interstitialHandler: MBBidNewInterstitialHandler? = null
    /**
     * Kept so onBidResult can send the win or loss notice for this bid.
     */
    private var bidResponse: BidResponsed? = null
    /**
     * Token passed to loadFromBid; it exists only after a successful bid.
     */
    private var bidToken: String? = null

    private val bidListener3: BidListennning = object : BidListennning {
        override fun onFailed(e: String?) {
            logBidFailed("error=$e")
            onBidFailed2()
        }

        override fun onSuccessed(bid: BidResponsed) {
            logBiddingSuccess()
            bidResponse = bid
            bidToken = bid.bidToken
            // A price string that does not parse as a double falls back to the unit's base price,
            // for example "abc" gives getBidPrice().
            val price = bid.price.toDoubleOrNull() ?: adInfo.getBidPrice()
            onBidSuccess(price)
        }
    }

    override fun isBidEnabled() = true

    override fun doBid() {
        logEvent("onRequestBidding:")
        // A new BidManager is built for each bid request.
        val bidManager = BidManager(null, adUnitId).apply {
            setBidListener(bidListener3)
        }
        bidManager.bid()
    }

    open val adUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(2)

    override fun doLoad() {
        // Without a successful bid there is no token to load from, so the load fails at once.
        if (!isBidSuccess()) {
            onLoadFailed2()
            return
        }
        // Detaching the old handler's listener stops its late callbacks from reaching this
        // adapter.
        interstitialHandler?.setInterstitialVideoListener(null)
        interstitialHandler = MBBidNewInterstitialHandler(context, null, adUnitId)
            .apply {
                setInterstitialVideoListener(interstitialListener)
            }
        interstitialHandler?.loadFromBid(bidToken)
    }

    private val interstitialListener: NewInterstitialListener = object : NewInterstitialListener {

        override fun onResourceLoadSuccess(ids: MBridgeIds?) {
            logAdLoadSuccess()
            // The handler's request id is recorded as the bid id.
            setBidId(interstitialHandler?.requestId)
            onLoadSucceeded()
        }

        override fun onResourceLoadFail(ids: MBridgeIds?, errorMsg: String?) {
            logLoadFailed("error=$errorMsg")
            // Only this exact error string sets no-fill; any other message leaves it false.
            adInfo.isNoFill = errorMsg == "EXCEPTION_RETURN_EMPTY"
            onLoadFailed2()
        }

        override fun onAdShow(ids: MBridgeIds?) {
            onShown()
        }

        override fun onAdClose(ids: MBridgeIds?, reward: RewardInfo?) {
            onCleared()
        }

        override fun onAdClicked(ids: MBridgeIds?) {
            reportAdClickOnce()
        }

        override fun onVideoComplete(p0: MBridgeIds?) {
        }

        override fun onLoadCampaignSuccess(p0: MBridgeIds?) {

        }

        override fun onAdCloseWithNIReward(p0: MBridgeIds?, p1: RewardInfo?) {

        }

        override fun onShowFail(
            ids: MBridgeIds?, errorMsg: String?
        ) {
            // A show failure is reported through the load-failure path.
            onLoadFailed2()
        }

        override fun onEndcardShow(p0: MBridgeIds?) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialHandler?.setInterstitialVideoListener(null)
        interstitialHandler = null
    }

    override fun onBidResult(isWin: Boolean, price: Double?, msg: String?) {
        // A lost bid releases the ad before the loss notice is posted.
        if (!isWin) {
            onRelease()
        }
        // Notices are sent only when a bid response was stored.
        bidResponse.ifNotNullPostOnThreadPool {
            if (isWin) {
                sendWinNotice(context)
            } else {
                // Every loss is reported with the price-not-highest reason.
                sendLossNotice(context, BidLossCode.bidPriceNotHighest())
            }
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // The ad is shown only if a handler exists and isBidReady is true; otherwise a load
        // failure is reported.
        interstitialHandler.checkAndShowOrError({ isBidReady }, {
            showBidAd(this)
        }) {
            onLoadFailed2()
        }
    }

    private fun showBidAd(handler: MBBidNewInterstitialHandler) {
        handler.showFromBid()
        // Showing the ad reports this bid as won, with no explicit price.
        notifyBidResult(true)
    }

}
