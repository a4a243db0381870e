package com.facebook.internal

import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

/**
 * Rewarded adapter driven by a bid: the bid token from BidManager is what gets loaded.
 */
class MintegralBidRewardVideo(data: AdInfo2) : BaseRewardedAdapter(data) {

    private var bidToken: String? = null
    private var handler: MBBidRewardVideoHandler? = null
    private var bidResponse: BidResponsed? = null

    val placementId: String
        get() = adInfo.unitIds().idAt(2)

    override val isBidEnabled: Boolean
        get() = true

    override fun requestBid() {
        BidManager(null, placementId).also {
            it.setBidListener(bidListener)
            it.bid()
        }
    }

    private val bidListener = object : BidListennning {
        override fun onSuccessed(info: BidResponsed) {
            logLoadSuccess()
            bidResponse = info
            bidToken = info.bidToken
            // The price arrives as a string. If it is unparsable, the fallback price is used.
            val price = info.price.toDoubleOrNull() ?: adInfo.fallbackPrice()
            onBidSuccess(price)
        }

        override fun onFailed(error: String?) {
            logBidFailed("error=$error")
            onBidFailed2()
        }
    }

    override fun doLoad() {
        super.doLoad()
        // Without a successful bid there is no token to load, so loading fails at once.
        if (!hasBid()) {
            onLoadFailed2()
            return
        }
        // The old handler's listener is detached first, so its late callbacks cannot report into
        // this load.
        handler?.setRewardVideoListener(null)
        handler = MBBidRewardVideoHandler(context, null, placementId).also {
            it.setRewardVideoListener(rewardListener)
        }
        handler?.loadFromBid(bidToken)
    }

    private val rewardListener = object : RewardVideoListener {

        // Only video load success counts as loaded.
        override fun onLoadSuccess(ids: MBridgeIds) {}

        override fun onVideoLoadSuccess(ids: MBridgeIds) {
            logEvent()
            bidId = handler?.requestId
            onLoadSucceeded()
        }

        override fun onVideoLoadFail(ids: MBridgeIds, error: String?) {
            logLoadFailed("onVideoLoadFail:error=$error")
            // Only the EXCEPTION_RETURN_EMPTY error string counts as no-fill.
            adInfo.markNoFill(error == "EXCEPTION_RETURN_EMPTY")
            onLoadFailed2()
        }

        override fun onAdShow(ids: MBridgeIds) {
            onShown()
        }

        override fun onShowFail(ids: MBridgeIds, error: String?) {
            onLoadFailed2()
        }

        override fun onVideoAdClicked(ids: MBridgeIds) {
            reportLoadOnce()
        }

        override fun onVideoComplete(ids: MBridgeIds) {
            // Video completion marks the reward. Closing the ad clears the slot.
            onAdClosed2()
        }

        override fun onEndcardShow(ids: MBridgeIds) {}

        override fun onAdClose(ids: MBridgeIds, info: RewardInfo) {
            onCleared()
        }
    }

    override fun show(args: Array<Any?>) {
        super.show(args)
        // Show only when the bid is ready, and report a win after show. Otherwise signal
        // readiness, then fail.
        handler.startSafe({
            it.isBidReady
        }, {
            it.showFromBid()
            notifyBidResult(true)
        }, {
            onAdReady()
            onLoadFailed2()
        })
    }

    override val isReady: Boolean
        get() = super.isReady && handler?.isBidReady == true

    override fun onBidResult(win: Boolean, price: Double?, error: String?) {
        if (!win) {
            dispatchState()
        }
        // Win and loss notices need the stored bid response. They are sent on the thread pool.
        bidResponse.ifNotNullPostOnThreadPool {
            when {
                win -> sendWinNotice(context)
                else -> sendLossNotice(context, BidLossCode.bidPriceNotHighest())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is detached on destroy, so no callback reaches a destroyed adapter.
        handler?.setRewardVideoListener(null)
        handler = null
    }
}
