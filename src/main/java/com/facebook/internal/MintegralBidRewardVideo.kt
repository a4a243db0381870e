/*
 * Runs a Mintegral rewarded video in two phases. doBid asks BidManager for a bid and keeps its
 * token and response. doLoad then loads the video from that token through a new handler, but only
 * after a successful bid. onBidResult sends a win or loss notice through the stored response, and
 * performShow shows from the bid and reports a win. The handler's listener is detached whenever
 * the handler is replaced or destroyed.
 */
package com.facebook.internal

import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

class MintegralBidRewardVideo(data: AdInfo2) : BaseRewardedAdapter(data) {

    private var bidToken: String? = null
    private var handler: MBBidRewardVideoHandler? = null
    private var bidResponse: BidResponsed? = null

    val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(2)

    override fun isBidEnabled() = true

    override fun doBid() {
        BidManager(null, placementId).also {
            it.setBidListener(bidListener2)
            it.bid()
        }
    }

    private val bidListener2 = object : BidListennning {
        override fun onSuccessed(info: BidResponsed) {
            logAdLoadSuccess()
            bidResponse = info
            bidToken = info.bidToken
            // The price string becomes a Double, e.g. "1.25" gives 1.25; an unparsable string
            // falls back to adInfo's bid price.
            val price = info.price.toDoubleOrNull() ?: adInfo.getBidPrice()
            onBidSuccess(price)
        }

        override fun onFailed(error: String?) {
            logBidFailed("error=$error")
            onBidFailed2()
        }
    }

    override fun doLoad() {
        super.doLoad()
        // Without a successful bid there is no token to load from, so the load fails at once.
        if (!isBidSuccess()) {
            onLoadFailed2()
            return
        }
        // The old handler's listener is cleared first so its late callbacks cannot report for the
        // new load.
        handler?.setRewardVideoListener(null)
        handler = MBBidRewardVideoHandler(context, null, placementId).also {
            it.setRewardVideoListener(rewardListener)
        }
        handler?.loadFromBid(bidToken)
    }

    private val rewardListener = object : RewardVideoListener {

        override fun onLoadSuccess(ids: MBridgeIds) {}

        override fun onVideoLoadSuccess(ids: MBridgeIds) {
            logAdLoadSuccess()
            setBidId(handler?.requestId)
            onLoadSucceeded()
        }

        override fun onVideoLoadFail(ids: MBridgeIds, error: String?) {
            logLoadFailed("onVideoLoadFail:error=$error")
            // Only this exact error string marks no-fill.
            adInfo.isNoFill = error == "EXCEPTION_RETURN_EMPTY"
            onLoadFailed2()
        }

        override fun onAdShow(ids: MBridgeIds) {
            onShown()
        }

        override fun onShowFail(ids: MBridgeIds, error: String?) {
            onLoadFailed2()
        }

        override fun onVideoAdClicked(ids: MBridgeIds) {
            reportAdClickOnce()
        }

        override fun onVideoComplete(ids: MBridgeIds) {
            // The reward is granted on video completion, not on close.
            onRewardGranted()
        }

        override fun onEndcardShow(ids: MBridgeIds) {}

        override fun onAdClose(ids: MBridgeIds, info: RewardInfo) {
            onCleared()
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // Shows only when the handler exists and isBidReady is true.
        handler.checkAndShowOrError({
            isBidReady
        }, {
            showFromBid()
            notifyBidResult(true)
        }, {
            onRewardFailed()
            onLoadFailed2()
        })
    }

    override fun isLoaded() = super.isLoaded() && handler?.isBidReady == true

    override fun onBidResult(win: Boolean, price: Double?, error: String?) {
        if (!win) {
            finishLoadByBidState()
        }
        bidResponse.ifNotNullPostOnThreadPool {
            when {
                // Every loss is sent with the not-highest-price code, whatever error or price was
                // passed in.
                win -> sendWinNotice(context)
                else -> sendLossNotice(context, BidLossCode.bidPriceNotHighest())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.setRewardVideoListener(null)
        handler = null
    }
}
