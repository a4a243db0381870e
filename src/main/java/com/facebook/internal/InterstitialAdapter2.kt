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

/**
 * DT Exchange (Inneractive) fullscreen interstitial. Segment 1 of adIdValue is the spot ID.
 */
open class InterstitialAdapter2(data: AdInfo2) : InterstitialProvider(data) {
    private val spotRequestListener = SpotRequestListener()
    var spot: InneractiveAdSpot? = null

    private inner class SpotRequestListener : InneractiveAdSpot.RequestListener {
        override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, code: InneractiveErrorCode?) {
            logLoadFailed("code=$code")
            notifyFailed()
            // Unlike the AdMob path, no-fill is set only after notifyFailed has run.
            adInfo.setNoFill(code == InneractiveErrorCode.NO_FILL)
        }

        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
            logEvent()
            notifyLoaded()
        }

    }

    private val spotEventsListener = SpotEventsListener()

    private inner class SpotEventsListener : InneractiveFullscreenAdEventsListenerWithImpressionData {
        override fun onAdClicked(adSpot: InneractiveAdSpot?) {
            notifyClicked()
        }

        override fun onAdDismissed(adSpot: InneractiveAdSpot?) {
            notifyClosed()
        }

        override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?) {
            notifyFailed()
        }

        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {

        }

        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
        }

        override fun onAdImpression(adSpot: InneractiveAdSpot?) {
        }

        // Only this overload opens the ad. creativeId becomes the bid id, and the cache price
        // falls back to bidPrice when the SDK sends no pricing.
        override fun onAdImpression(adSpot: InneractiveAdSpot?, data: ImpressionData?) {
            setBidId(data?.creativeId)
            adInfo.setCachePrice(data?.pricing?.value ?: bidPrice)
            notifyOpened()
        }

    }

    open val adUnitId get() = ViewUtils.getSplitSegment(adInfo.adIdValue, 1)

    /**
     * False whenever no spot exists, e.g. before the first load or after onDestroy.
     */
    override val isAdReady get() = super.isAdReady && spot?.isReady ?: false

    override fun onDestroy() {
        super.onDestroy()

        // Clearing spot makes isAdReady false and stops later shows from reaching a destroyed
        // spot.
        spot?.destroy()
        spot = null
    }

    override fun performLoad(args: Array<Any?>) {
        super.performLoad(args)
        // Shows only when the current spot reports ready. Otherwise the attempt is reported as a
        // failure.
        ViewUtils.checkAndShowOrError(spot, { it.isReady }, ::showSpot, ::notifyFailed)
    }

    /**
     * The cast relies on loadAd having added an InneractiveFullscreenUnitController to every spot.
     */
    private fun showSpot(adSpot: InneractiveAdSpot) {
        (adSpot.selectedUnitController as InneractiveFullscreenUnitController).show(activity)
    }

    override fun loadAd() {
        val ad = spot
        // Each load replaces the old spot, so at most one spot is live per instance.
        ad?.destroy()

        val newSpot = InneractiveAdSpotManager.get().createSpot()

        val unitController = InneractiveFullscreenUnitController().also { fullscreenUnit ->
            fullscreenUnit.addContentController(InneractiveFullscreenVideoContentController())
            // Display events are attached to the unit controller. Request results arrive on
            // spotRequestListener.
            fullscreenUnit.eventsListener = spotEventsListener
        }

        newSpot.addUnitController(unitController)
        newSpot.setRequestListener(spotRequestListener)

        // spot is assigned before requestAd, so isAdReady already checks the new spot when the
        // request listener fires.
        spot = newSpot
        newSpot.requestAd(InneractiveAdRequest(adUnitId))
    }

}
