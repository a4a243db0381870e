/*
 * Loads and shows a Mintegral rewarded video through an MBRewardVideoHandler built from segments 2
 * and 3 of the ad id. doLoad replaces any earlier handler, and rewardListener turns SDK callbacks
 * into load, show, click, reward and close events on the base adapter. performShow passes a
 * readiness check, a show call and a failure block that reports both a failed reward and a failed
 * load.
 */
package com.facebook.internal

import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

class MintegralRewardAd(adInfo: AdInfo2) : BaseRewardedAdapter(adInfo) {

    private var rewardVideoHandler: MBRewardVideoHandler? = null

    /**
     * Loaded needs both the base state and a ready handler; with no handler the result is false.
     */
    override fun isLoaded(): Boolean {
        return super.isLoaded() && rewardVideoHandler?.isReady ?: false
    }

    override fun doLoad() {
        super.doLoad()
        // The old handler's listener is cleared first, so its late callbacks cannot reach this
        // adapter once a new handler replaces it.
        rewardVideoHandler?.setRewardVideoListener(null)
        val mVideoHandler = MBRewardVideoHandler(context, getPlacementId(), getRequestId())
        mVideoHandler.setRewardVideoListener(rewardListener)

        // Playback and reward-plus options are set on the new handler before load is called.
        mVideoHandler.playVideoMute(1)
        mVideoHandler.setRewardPlus(true)
        rewardVideoHandler = mVideoHandler
        mVideoHandler.load()
    }

    private fun getPlacementId(): String {
        // Segment 2 of the ad id value is used as the placement id; getRequestId's segment 3
        // becomes the handler's unit id.
        return getAdInfo().adIdValue.getSplitSegment(2)
    }

    fun getRequestId(): String {
        return getAdInfo().adIdValue.getSplitSegment(3)
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardVideoHandler?.setRewardVideoListener(null)
        this.rewardVideoHandler = null
    }

    private val rewardListener = object : RewardVideoListener {
        override fun onAdClose(p0: MBridgeIds?, p1: RewardInfo?) {
            // Closing the ad clears the adapter state, whether or not the reward was granted.
            onCleared()
        }

        override fun onAdShow(p0: MBridgeIds?) {
            onShown()
        }

        override fun onEndcardShow(p0: MBridgeIds?) {

        }

        // Only onVideoLoadSuccess counts as loaded; this callback does nothing.
        override fun onLoadSuccess(p0: MBridgeIds?) {

        }

        override fun onShowFail(p0: MBridgeIds?, p1: String?) {
            onLoadFailed2()
        }

        override fun onVideoAdClicked(p0: MBridgeIds?) {
            reportAdClickOnce()
        }

        override fun onVideoComplete(p0: MBridgeIds?) {
            // The reward is granted when the video completes, not when the ad closes.
            onRewardGranted()
        }

        override fun onVideoLoadFail(p0: MBridgeIds?, p1: String?) {
            logLoadFailed("error=${p1}")
            // Only the exact message "EXCEPTION_RETURN_EMPTY" marks the failure as no fill, and
            // any other message clears that flag.
            val isNoFill = p1 == "EXCEPTION_RETURN_EMPTY"
            getAdInfo().isNoFill = isNoFill
            onLoadFailed2()
        }

        override fun onVideoLoadSuccess(p0: MBridgeIds?) {
            logAdLoadSuccess()
            // The bid id is taken from the handler's request id once loading succeeds.
            setBidId(rewardVideoHandler?.requestId)
            onLoadSucceeded()
        }

    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        rewardVideoHandler.checkAndShowOrError({
            isReady}, {
            show()}, {
            onRewardFailed()
            onLoadFailed2()
        })
    }
}
