/*
 * Loads a Fyber fullscreen video interstitial through an ad spot and shows it. doLoad replaces any
 * earlier spot with a new one that carries a fullscreen unit controller, eventsListener and
 * requestListener, then requests an ad with ecpm as the floor price. The request result reports
 * load success or failure. Impressions set the creative id and cached price, while dismissal and
 * clicks also go through eventsListener. showBestBid builds a separate AdInfo2 priced above the
 * outside bid and loads it.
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

class FyberInterstitialAdapter(data: AdInfo2) : InterstitialProvider(data) {

    /**
     * Loaded needs both the base state and a spot that reports ready, so a missing spot counts as
     * not loaded.
     */
    override fun isLoaded() = super.isLoaded() && adSpot?.isReady == true

    override fun doLoad() {
        // Destroying the previous spot first keeps only one spot held by the adapter.
        adSpot?.destroy()
        val adSpot = InneractiveAdSpotManager.get().createSpot()
        val controller = InneractiveFullscreenUnitController()
        controller.addContentController(InneractiveFullscreenVideoContentController())
        controller.setEventsListener(eventsListener)
        adSpot.addUnitController(controller)
        adSpot.setRequestListener(requestListener)
        this.adSpot = adSpot
        val request = InneractiveAdRequest(getAdUnitId())
        // The configured ecpm is sent as the floor price for this request.
        request.floorPrice = adInfo.ecpm
        adSpot.requestAd(request)
    }

    private var adSpot: InneractiveAdSpot? = null
    fun getAdUnitId() = adInfo.adIdValue
    fun hasCredentials() = AppConfig.fyberKey.isNotEmpty() && AppConfig.fyberInterstitialKey.isNotEmpty()

    override fun onDestroy() {
        super.onDestroy()
        adSpot?.destroy()
        adSpot = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // Shows only when the spot is ready, casting the selected controller to the fullscreen
        // controller added in doLoad. A missing or unready spot reports a load failure.
        adSpot.checkAndShowOrError(
            { isReady },
            { (selectedUnitController as InneractiveFullscreenUnitController).show(activity) },
            { onLoadFailed2() } )
    }

    // region Post-bid adapter callbacks

    private val requestListener = object : InneractiveAdSpot.RequestListener {

        override fun onInneractiveSuccessfulAdRequest(p0: InneractiveAdSpot?) {
            logAdLoadSuccess("postBid")
            onLoadSucceeded()
        }

        override fun onInneractiveFailedAdRequest(p0: InneractiveAdSpot?, errorCode: InneractiveErrorCode?) {
            logLoadFailed("postBid.code=$errorCode")
            onLoadFailed2()
            adInfo.isNoFill = errorCode == InneractiveErrorCode.NO_FILL
        }
    }

    private val eventsListener = object : InneractiveFullscreenAdEventsListenerWithImpressionData {

        override fun onAdEnteredErrorState(p0: InneractiveAdSpot?, p1: InneractiveUnitController.AdDisplayError?) {
            onLoadFailed2()
        }

        override fun onAdDismissed(p0: InneractiveAdSpot?) {
            onCleared()
        }

        override fun onAdWillOpenExternalApp(p0: InneractiveAdSpot?) {
        }

        override fun onAdWillCloseInternalBrowser(p0: InneractiveAdSpot?) {
        }

        override fun onAdImpression(p0: InneractiveAdSpot?) {
        }

        override fun onAdImpression(p0: InneractiveAdSpot?, impressionData: ImpressionData?) {
            setBidId(impressionData?.creativeId)
            val realPrice = impressionData?.pricing?.value
            // cachePrice is set before onShown runs: from the impression pricing when present,
            // else from getBidPrice.
            adInfo.cachePrice = realPrice ?: getBidPrice()
            logEvent("PostBid.Fyber:price=$realPrice")
            onShown()
        }

        override fun onAdClicked(p0: InneractiveAdSpot?) {
            reportAdClickOnce()
        }
    }

    // endregion

    // region Bidding

    fun showBestBid(extPrice: Double) {
        // Without both Fyber keys configured, no request is made and the load is reported failed.
        if (!hasCredentials()) {
            onLoadFailed2()
            return
        }

        val fyberBid = AdInfo2.FACTORY.create(AdType.Interstitial, AdNetwork.Fyber).apply {
            // The price is the outside price plus postBidPrice, so 2.0 + 0.5 gives 2.5 as this
            // bid's ecpm.
            setAdIdAndEcpm(AppConfig.fyberInterstitialKey, extPrice + AppConfig.postBidPrice)
        }
        // NoOpPostBidListener ignores load results, so the outcome is not reported back to the
        // caller.
        requestLoad(fyberBid, NoOpPostBidListener())
    }

    class NoOpPostBidListener : LoadCallback {
        override fun onLoadSuccess() {

        }

        override fun onLoadFailed() {

        }
    }

    // endregion
}
