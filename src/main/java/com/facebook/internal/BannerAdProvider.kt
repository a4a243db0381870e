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
    private val container2 by lazy { RelativeLayout(getContext()) }
    private var adSpot: InneractiveAdSpot? = null

    private val requestListener = object : InneractiveAdSpot.RequestListener {
        override fun onInneractiveFailedAdRequest(
            adSpot: InneractiveAdSpot,
            errCode: InneractiveErrorCode
        ) {
            logError("code=$errCode")
            // Only NO_FILL marks the slot as no fill; other errors clear that flag.
            getAdInfo().setNoFill(errCode == InneractiveErrorCode.NO_FILL)
            notifyError()
        }

        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
            reportLoadSuccess()
            // The controller is read from the stored spot, not the callback argument, so a
            // response for a spot already replaced binds into the same container.
            val controller = this@BannerAdProvider.adSpot
                ?.selectedUnitController as? InneractiveAdViewUnitController
            controller?.bindView(getContainer2())
            onLoaded()
        }
    }

    private val viewEventsListener =
        object : InneractiveAdViewEventsListenerWithImpressionData {
            override fun onAdImpression(adSpot: InneractiveAdSpot) {}

            override fun onAdImpression(
                adSpot: InneractiveAdSpot,
                impressionData: ImpressionData?
            ) {
                setCreativeId(impressionData?.creativeId)
                // Revenue comes from impression pricing when present, otherwise from the bid
                // price.
                getAdInfo().addRevenue(impressionData?.pricing?.value ?: this@BannerAdProvider.getBidPrice())
                onImpression()
            }

            override fun onAdClicked(adSpot: InneractiveAdSpot) = onClick()
            override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {}
            override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {}
            override fun onAdEnteredErrorState(
                adSpot: InneractiveAdSpot,
                errorState: InneractiveUnitController.AdDisplayError
            ) = notifyError()
            override fun onAdExpanded(adSpot: InneractiveAdSpot) {}
            override fun onAdResized(adSpot: InneractiveAdSpot) {}
            override fun onAdCollapsed(adSpot: InneractiveAdSpot) {}
        }

    fun getContainer2() = container2

    fun getSlotId() = AdUtils.formatSlotId(getAdInfo().getSlotId(), 1)

    /**
     * Loaded also requires the spot to report ready, so a destroyed or pending spot counts as not
     * loaded.
     */
    public override fun isLoaded() = super.isLoaded() && adSpot?.isReady == true

    public override fun doLoad() {
        runOnUiThread { loadAdIntoContainer() }
    }

    private fun loadAdIntoContainer() {
        // The container is emptied and detached before reuse, so addAdView can attach it again
        // without it still having a parent.
        getContainer2().removeAllViews()
        AdUtils.detachFromParent(getContainer2())
        // The old spot is destroyed before a new one replaces it, so at most one spot is active.
        adSpot?.destroy()
        val spot = InneractiveAdSpotManager.get().createSpot()
        val controller = InneractiveAdViewUnitController()
        controller.eventsListener = viewEventsListener
        spot.addUnitController(controller)
        // Listeners are set before requestAd so no early callback is missed.
        spot.requestListener = requestListener
        adSpot = spot
        // The container is attached before the request, and the controller binds into it on
        // success.
        addAdView(getContainer2())
        adSpot?.requestAd(InneractiveAdRequest(getSlotId()))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroy clears the container the same way a reload does, and nulls the spot so isLoaded
        // returns false.
        getContainer2().removeAllViews()
        AdUtils.detachFromParent(getContainer2())
        adSpot?.destroy()
        adSpot = null
    }
}
