/*
 * Wraps the MBridge new-interstitial handler. Each doLoad builds a new handler from segments 2 and
 * 3 of the ad id, attaches the shared listener and starts the load. On success the listener stores
 * the request id as the bid id; on failure it sets the no-fill flag from the message. It also
 * forwards show, click and close to the base class. performShow shows the handler only when it
 * reports ready and otherwise reports a load failure, and onDestroy detaches the listener and
 * drops the handler.
 */
package com.facebook.internal

import com.mbridge.msdk.MBridgeConstans
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

open class MBridgeInterstitialAdapter(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialHandler: MBNewInterstitialHandler? = null
    private val listener = MBridgeInterstitialListener()

    private val primaryUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(2)

    /**
     * Open so a subclass can supply a different value; it is passed as the handler's third
     * constructor argument.
     */
    open val alternateUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(3)

    override fun isLoaded(): Boolean = super.isLoaded() && interstitialHandler?.isReady == true

    override fun doLoad() {
        // The previous handler is detached from the shared listener before it is replaced, so its
        // late callbacks cannot reach this adapter's state.
        interstitialHandler?.setInterstitialVideoListener(null)
        val handler = MBNewInterstitialHandler(
            context,
            primaryUnitId,
            alternateUnitId
        ).apply {
            setInterstitialVideoListener(listener)
            playVideoMute(VIDEO_MUTED)
            setIVRewardEnable(MBridgeConstans.IVREWARD_TYPE_CLOSEMODE, REWARD_AMOUNT)
        }
        interstitialHandler = handler
        handler.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialHandler?.let { handler ->
            handler.setInterstitialVideoListener(null)
        }
        interstitialHandler = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        interstitialHandler.checkAndShowOrError(::isHandlerReady, ::showHandler) { loadFallback() }
    }

    private fun isHandlerReady(handler: MBNewInterstitialHandler): Boolean = handler.isReady

    private fun showHandler(handler: MBNewInterstitialHandler) {
        handler.show()
    }

    private fun loadFallback() {
        onLoadFailed2()
    }

    private inner class MBridgeInterstitialListener : NewInterstitialListener {
        override fun onResourceLoadSuccess(id: MBridgeIds) {
            logAdLoadSuccess()
            // The handler's request id is read after the load and stored as the bid id; a null id
            // is passed through unchanged.
            updateBidId(interstitialHandler?.requestId)
            handleLoaded()
        }

        override fun onResourceLoadFail(id: MBridgeIds, msg: String) {
            logEvent("error=$msg")
            // Only the exact message "EXCEPTION_RETURN_EMPTY" counts as no fill; any other message
            // leaves the flag false.
            val isNoFill = msg == "EXCEPTION_RETURN_EMPTY"
            adInfo.isNoFill = isNoFill
            handleError()
        }

        override fun onAdShow(id: MBridgeIds) {
            handleShow()
        }

        override fun onAdClicked(id: MBridgeIds) {
            handleClick()
        }

        /**
         * A failed show takes the same load-failure path as a failed load.
         */
        override fun onShowFail(id: MBridgeIds, msg: String) {
            handleError()
        }

        override fun onAdClose(id: MBridgeIds, data: RewardInfo) {
            handleClose()
        }

        override fun onAdCloseWithNIReward(id: MBridgeIds, data: RewardInfo) = Unit

        override fun onEndcardShow(id: MBridgeIds) = Unit

        override fun onLoadCampaignSuccess(id: MBridgeIds) = Unit

        override fun onVideoComplete(id: MBridgeIds) = Unit
    }

    private fun updateBidId(requestId: String?) {
        setBidId(requestId)
    }

    private fun handleLoaded() {
        onLoadSucceeded()
    }

    private fun handleError() {
        onLoadFailed2()
    }

    private fun handleShow() {
        onShown()
    }

    private fun handleClick() {
        reportAdClickOnce()
    }

    private fun handleClose() {
        onCleared()
    }

    companion object {
        private const val VIDEO_MUTED = 1
        private const val REWARD_AMOUNT = 30
    }
}
