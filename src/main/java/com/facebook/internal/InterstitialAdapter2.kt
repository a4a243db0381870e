/*
 * Drives an Inneractive fullscreen ad for the second segment of adIdValue. doLoad destroys any
 * previous spot, then builds a new one with a fullscreen unit controller and a video content
 * controller, attaches the two listeners and requests the ad. Request callbacks report the load
 * result, and event callbacks report clicks, dismissal, display errors and impressions. The class
 * and adUnitId are open for subclasses.
 */
package com.facebook.internal

import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

open class InterstitialAdapter2(data: AdInfo2) : InterstitialProvider(data) {
    private val spotRequestListener = SpotRequestListener()
    var spot: InneractiveAdSpot? = null

    private inner class SpotRequestListener : InneractiveAdSpot.RequestListener {
        override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, code: InneractiveErrorCode?) {
            logLoadFailed("code=$code")
            onLoadFailed2()
            // isNoFill is true only for NO_FILL and is assigned after onLoadFailed2 has already
            // run.
            adInfo.isNoFill = code == InneractiveErrorCode.NO_FILL
        }

        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
            logAdLoadSuccess()
            onLoadSucceeded()
        }

    }

    private val spotEventsListener = SpotEventsListener()

    private inner class SpotEventsListener : InneractiveFullscreenAdEventsListenerWithImpressionData {
        override fun onAdClicked(adSpot: InneractiveAdSpot?) {
            reportAdClickOnce()
        }

        override fun onAdDismissed(adSpot: InneractiveAdSpot?) {
            onCleared()
        }

        override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?) {
            onLoadFailed2()
        }

        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {

        }

        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
        }

        // This overload does nothing; the shown state comes from the overload that receives
        // ImpressionData.
        override fun onAdImpression(adSpot: InneractiveAdSpot?) {
        }

        override fun onAdImpression(adSpot: InneractiveAdSpot?, data: ImpressionData?) {
            setBidId(data?.creativeId)
            // Uses the impression's pricing value and falls back to getBidPrice() when data or
            // pricing is null.
            adInfo.cachePrice = data?.pricing?.value ?: getBidPrice()
            onShown()
        }

    }

    open val adUnitId get() = adInfo.adIdValue.getSplitSegment(1)

    /**
     * When there is no spot, the elvis yields false, so isLoaded is false as well.
     */
    override fun isLoaded() = super.isLoaded() && spot?.isReady ?: false

    override fun onDestroy() {
        super.onDestroy()

        spot?.destroy()
        spot = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // The spot is the receiver, so the readiness check and showSpot both run on it; otherwise
        // onLoadFailed2 is called.
        spot.checkAndShowOrError({ isReady }, ::showSpot, ::onLoadFailed2)
    }

    private fun showSpot(adSpot: InneractiveAdSpot) {
        (adSpot.selectedUnitController as InneractiveFullscreenUnitController).show(activity)
    }

    override fun doLoad() {
        val ad = spot
        // The old spot is destroyed before its replacement is created, and spot is reassigned
        // before requestAd, so callbacks arrive while the new spot is current.
        ad?.destroy()

        val newSpot = InneractiveAdSpotManager.get().createSpot()

        val unitController = InneractiveFullscreenUnitController().also { fullscreenUnit ->
            fullscreenUnit.addContentController(InneractiveFullscreenVideoContentController())
            fullscreenUnit.eventsListener = spotEventsListener
        }

        newSpot.addUnitController(unitController)
        newSpot.setRequestListener(spotRequestListener)

        spot = newSpot
        newSpot.requestAd(InneractiveAdRequest(adUnitId))
    }

}
