/*
 * Loads and shows Fyber Inneractive banners inside a RelativeLayout that is created lazily. doLoad
 * switches to the UI thread, tears down the previous container and spot, builds a new spot with an
 * ad-view unit controller, attaches the container to the banner view and requests an ad for the
 * slot id. On success, the request listener binds the selected controller to the container. The
 * view events listener passes impressions, clicks and display errors to the base class. adSpot is
 * the state shared by loading, the readiness check and destroy.
 */
package com.facebook.internal

import android.widget.RelativeLayout
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.calbetor.lib.base.kotlin.runOnUiThread

class BannerAdProvider(data: AdInfo2) : BannerAdView(data) {
    @get:JvmName("container2OfAd") private val container2 by lazy { RelativeLayout(context) }
    private var adSpot: InneractiveAdSpot? = null

    private val requestListener = object : InneractiveAdSpot.RequestListener {
        override fun onInneractiveFailedAdRequest(
            adSpot: InneractiveAdSpot,
            errCode: InneractiveErrorCode
        ) {
            logLoadFailed("code=$errCode")
            // Only NO_FILL sets isNoFill; any other code is treated as a plain load failure.
            getAdInfo().isNoFill = errCode == InneractiveErrorCode.NO_FILL
            onLoadFailed2()
        }

        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
            logAdLoadSuccess()
            // This reads the outer adSpot field, not the callback parameter. If the selected
            // controller is not an ad-view controller, the bind is skipped but success is still
            // reported.
            val controller = this@BannerAdProvider.adSpot
                ?.selectedUnitController as? InneractiveAdViewUnitController
            controller?.bindView(getContainer2())
            onLoadSucceeded()
        }
    }

    private val viewEventsListener =
        object : InneractiveAdViewEventsListenerWithImpressionData {
            // The overload without data is left empty; impressions are handled by the overload
            // that carries ImpressionData.
            override fun onAdImpression(adSpot: InneractiveAdSpot) {}

            override fun onAdImpression(
                adSpot: InneractiveAdSpot,
                impressionData: ImpressionData?
            ) {
                setBidId(impressionData?.creativeId)
                // Uses the reported pricing when present and otherwise the configured bid price,
                // so null impression data gives getBidPrice().
                getAdInfo().cachePrice = impressionData?.pricing?.value ?: this@BannerAdProvider.getBidPrice()
                onShown()
            }

            override fun onAdClicked(adSpot: InneractiveAdSpot) = reportAdClickOnce()
            override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {}
            override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {}
            // A display error after the ad has loaded is reported as a load failure.
            override fun onAdEnteredErrorState(
                adSpot: InneractiveAdSpot,
                errorState: InneractiveUnitController.AdDisplayError
            ) = onLoadFailed2()
            override fun onAdExpanded(adSpot: InneractiveAdSpot) {}
            override fun onAdResized(adSpot: InneractiveAdSpot) {}
            override fun onAdCollapsed(adSpot: InneractiveAdSpot) {}
        }

    fun getContainer2() = container2

    /**
     * The second segment of the ad id is the spot id sent in the request.
     */
    fun getSlotId() = getAdInfo().adIdValue.getSplitSegment(1)

    /**
     * True only when the base class reports loaded and a live spot is ready. After onDestroy,
     * adSpot is null, so this returns false.
     */
    public override fun isLoaded() = super.isLoaded() && adSpot?.isReady == true

    public override fun doLoad() {
        runOnUiThread { loadAdIntoContainer() }
    }

    private fun loadAdIntoContainer() {
        // The old view is cleared and the previous spot destroyed before a new one is made, so
        // repeated loads never leave two spots bound to one container.
        getContainer2().removeAllViews()
        getContainer2().removeFromParent()
        adSpot?.destroy()
        val spot = InneractiveAdSpotManager.get().createSpot()
        val controller = InneractiveAdViewUnitController()
        controller.eventsListener = viewEventsListener
        spot.addUnitController(controller)
        spot.requestListener = requestListener
        // adSpot must be assigned before requestAd, because the success callback reads this field
        // to find its controller.
        adSpot = spot
        addAdViewIntoBannerView(getContainer2())
        adSpot?.requestAd(InneractiveAdRequest(getSlotId()))
    }

    override fun onDestroy() {
        super.onDestroy()
        getContainer2().removeAllViews()
        getContainer2().removeFromParent()
        adSpot?.destroy()
        adSpot = null
    }
}
