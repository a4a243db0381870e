/*
 * Rewarded ad adapter over the InneractiveAdSpot SDK. doLoad replaces any old spot with a new one
 * that has a single fullscreen controller plus reward, event and request listeners, then requests
 * the ad for segment 1 of the ad id. Request results become onLoadSucceeded or onLoadFailed2.
 * During a show, the impression records the creative id and price and calls onShown, the reward
 * calls onRewardGranted, and dismissal calls onCleared, which settles any reward still pending and
 * asks for the next ad.
 */
package com.facebook.internal

import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

class RewardedSdkAdapter(adInfo: AdInfo2) : BaseRewardedAdapter(adInfo) {

    private var adSpot: InneractiveAdSpot? = null

    override fun isLoaded(): Boolean {
        return super.isLoaded() && adSpot?.isReady == true
    }

    override fun doLoad() {
        super.doLoad()
        // Destroying the previous spot first keeps at most one live spot per adapter.
        adSpot?.destroy()
        val spot = InneractiveAdSpotManager.get().createSpot().apply {
            val controller = InneractiveFullscreenUnitController()
            // The rewarded callback goes to onSpotReady, which calls onRewardGranted. While
            // pendingReport is set, that reports SUCCESS.
            controller.setRewardedListener { rewardedSpot -> onSpotReady(this@RewardedSdkAdapter, rewardedSpot) }
            controller.setEventsListener(eventsListener)
            addUnitController(controller)
            setRequestListener(this@RewardedSdkAdapter.requestListener)
        }
        adSpot = spot
        spot.requestAd(InneractiveAdRequest(getAdId()))
    }

    fun getAdId() = adInfo.adIdValue.getSplitSegment(1)

    override fun onDestroy() {
        super.onDestroy()
        adSpot?.destroy()
        adSpot = null
    }

    /**
     * Shows the ad once the base has marked a report as pending. The cast holds because doLoad
     * adds only an InneractiveFullscreenUnitController. If the spot is not ready, onRewardFailed
     * reports FAILED and then onLoadFailed2 runs.
     */
    override fun performShow(args: Array<*>) {
        super.performShow(args)
        adSpot.checkAndShowOrError(
            { isReady },
            { (selectedUnitController as InneractiveFullscreenUnitController).show(activity) }
        ) { onRewardFailed();onLoadFailed2() }
    }

    private val requestListener: InneractiveAdSpot.RequestListener = object : InneractiveAdSpot.RequestListener {
        override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot) {
            logAdLoadSuccess()
            notifyLoaded(this@RewardedSdkAdapter)
        }

        override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot, errorCode: InneractiveErrorCode?) {
            logLoadFailed("code=${errorCode}")
            // isNoFill is recomputed on every failed request, so a failure with another error code
            // clears a no-fill mark left by an earlier failure. Only marked sources can be skipped
            // by AdLoadManager under smartLoad.
            adInfo.isNoFill = errorCode == InneractiveErrorCode.NO_FILL
            notifyError(this@RewardedSdkAdapter)
        }
    }

    private val eventsListener = object : InneractiveFullscreenAdEventsListenerWithImpressionData {
        override fun onAdImpression(spot: InneractiveAdSpot, impressionData: ImpressionData?) {
            logMessage(this@RewardedSdkAdapter, impressionData?.creativeId)
            // The impression price, when present, becomes cachePrice, which getBidPrice returns
            // first whenever it is above 0. Without pricing, the current bid price is stored
            // instead: with no cachePrice and a dynamicPrice of 0.8, it stores 0.8.
            adInfo.cachePrice = impressionData?.pricing?.value ?: getBidPrice()
            notifyImpression(this@RewardedSdkAdapter)
        }

        // Only the overload with impression data does anything; this one is left empty.
        override fun onAdImpression(spot: InneractiveAdSpot) {}

        override fun onAdDismissed(spot: InneractiveAdSpot?) {
            // onCleared reports SUCCESS if the show lasted rewardVideoShowTime ticks and FAILED
            // otherwise, but only while a report is still pending. It then requests the next
            // rewarded ad.
            notifyDismissed(this@RewardedSdkAdapter)
        }

        override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot) {}

        override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot) {}

        override fun onAdEnteredErrorState(spot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?) {
            // A display error goes through onLoadFailed2 and not onRewardFailed, so a pending
            // report stays until onTick or onCleared settles it.
            notifyError(this@RewardedSdkAdapter)
        }

        override fun onAdClicked(spot: InneractiveAdSpot) {
            notifyClicked(this@RewardedSdkAdapter)
        }
    }

    companion object {
        private fun onSpotReady(ad: RewardedSdkAdapter, spot: InneractiveAdSpot) {
            ad.onRewardGranted()
        }

        private fun notifyLoaded(ad: RewardedSdkAdapter) {
            ad.onLoadSucceeded()
        }

        private fun notifyClicked(ad: RewardedSdkAdapter) {
            ad.reportAdClickOnce()
        }

        private fun notifyDismissed(ad: RewardedSdkAdapter) {
            ad.onCleared()
        }

        private fun notifyError(ad: RewardedSdkAdapter) {
            ad.onLoadFailed2()
        }

        private fun notifyImpression(ad: RewardedSdkAdapter) {
            ad.onShown()
        }

        private fun logMessage(ad: RewardedSdkAdapter, creativeId: String?) {
            ad.setBidId(creativeId)
        }
    }
}
