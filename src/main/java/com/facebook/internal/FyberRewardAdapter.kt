/*
 * Rewarded adapter for Fyber that loads through an InneractiveAdSpot. doLoad replaces any previous
 * spot with a new one. The new spot gets a fullscreen controller holding the reward and events
 * listeners, and it requests an ad for the spot id with the ecpm as floor price. Request callbacks
 * report load success or failure; the impression callback records the creative id and price, then
 * reports the ad as shown. reportPrice starts a separate post-bid load on a new AdInfo2 whose ecpm
 * is the given price plus a configured increment.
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

internal class FyberRewardAdapter(adInfo: AdInfo2) : BaseRewardedAdapter(adInfo) {
    /**
     * Passed to requestLoad in reportPrice, so the post-bid load's result is not sent back through
     * this callback.
     */
    private class EmptyRewardListener : LoadCallback {
        override fun onLoadSuccess() {}

        override fun onLoadFailed() {}
    }

    private var spot: InneractiveAdSpot? = null

    private val eventsListener = object : InneractiveFullscreenAdEventsListenerWithImpressionData {
        // Left empty; the overload that carries ImpressionData handles the impression.
        override fun onAdImpression(adSpot: InneractiveAdSpot) {
        }

        override fun onAdClicked(adSpot: InneractiveAdSpot) {
            reportAdClickOnce()
        }

        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
        }

        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
        }

        override fun onAdImpression(adSpot: InneractiveAdSpot, impressionData: ImpressionData?) {
            val targetThis = this@FyberRewardAdapter
            targetThis.setBidId(impressionData?.creativeId)
            val price = impressionData?.pricing?.value
            // Missing impression data or pricing falls back to getBidPrice(), so the bid price
            // becomes cachePrice.
            targetThis.adInfo.cachePrice = price ?: getBidPrice()

            // With no pricing, the log shows price=null even though cachePrice holds the bid
            // price.
            targetThis.logBiddingSuccess("PostBid.Fyber:price=$price")
            targetThis.onShown()
        }

        override fun onAdDismissed(adSpot: InneractiveAdSpot) {
            onCleared()
        }

        override fun onAdEnteredErrorState(
            adSpot: InneractiveAdSpot,
            error: InneractiveUnitController.AdDisplayError
        ) {
            onLoadFailed2()
        }
    }

    private val requestListener = object : InneractiveAdSpot.RequestListener {
        override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot, error: InneractiveErrorCode) {
            logLoadFailed("postBid.code=$error")
            // Only NO_FILL sets isNoFill to true; any other error sets it to false, overwriting an
            // earlier value.
            val isNoFill = error == InneractiveErrorCode.NO_FILL
            this@FyberRewardAdapter.adInfo.isNoFill = isNoFill
            onLoadFailed2()
        }

        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
            logAdLoadSuccess("postBid")
            onLoadSucceeded()
        }
    }

    override fun isLoaded(): Boolean {
        // Returns false while no spot exists, for example before the first doLoad or after
        // onDestroy.
        return super.isLoaded() && spot?.isReady == true
    }

    override fun doLoad() {
        super.doLoad()

        // The old spot is destroyed before it is replaced, so the adapter holds one spot at a
        // time.
        spot?.destroy()
        val newSpot = InneractiveAdSpotManager.get().createSpot()

        InneractiveFullscreenUnitController().let { controller ->
            controller.setRewardedListener {
                onRewardGranted()
            }
            controller.setEventsListener(eventsListener)
            newSpot.addUnitController(controller)
        }

        newSpot.setRequestListener(requestListener)
        // Stored before the request so that isLoaded and performShow work on the new spot.
        spot = newSpot

        InneractiveAdRequest(spotId).let {
            // The floor price is the ad info's ecpm.
            it.setFloorPrice(adInfo.ecpm)
            newSpot.requestAd(it)
        }
    }

    val spotId: String
        get() = adInfo.adIdValue

    fun hasCredentials(): Boolean {
        // Both Fyber keys must be non-empty before a post-bid request is made.
        return AppConfig.fyberKey.isNotEmpty() && AppConfig.fyberRewardKey.isNotEmpty()
    }

    private fun isSpotReady(adSpot: InneractiveAdSpot) = adSpot.isReady

    override fun onDestroy() {
        super.onDestroy()
        spot?.destroy()
        spot = null
    }

    private fun showSpot(rewardAdSpot: InneractiveAdSpot) {
        // The cast matches the fullscreen controller type that doLoad adds to every spot.
        val controller = rewardAdSpot.selectedUnitController as InneractiveFullscreenUnitController
        controller.show(activity)
    }

    /**
     * Reports the reward failure first, then the load failure.
     */
    private fun onShowFailed() {
        onRewardFailed()
        onLoadFailed2()
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        spot.checkAndShowOrError(::isSpotReady, ::showSpot, ::onShowFailed)
    }

    fun reportPrice(price: Double) {
        if (!(hasCredentials())) {
            (::onLoadFailed2)()
            return
        }

        val newAdInfo = AdInfo2.FACTORY.let {
            it.create(AdType.RewardVideo, AdNetwork.Fyber)
        }

        // For example, a price of 1.5 with a postBidPrice of 0.2 gives an ecpm of 1.7; the reward
        // key serves as the ad id.
        newAdInfo.setAdIdAndEcpm(AppConfig.fyberRewardKey, price + AppConfig.postBidPrice)
        requestLoad(newAdInfo, EmptyRewardListener())
    }
}
