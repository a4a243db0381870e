/*
 * Wraps a BidMachine interstitial as a bidding provider. doBid builds a request with the
 * configured eCPM as its price floor and starts loading at once. The listener turns SDK callbacks
 * into the base class's bid, load, show and click reports. doLoad only settles the load from the
 * bid state, and onBidResult sends the win or loss notice through the stored request. doBid and
 * onDestroy both release the request and ad fields before they are replaced or cleared.
 */
package com.facebook.internal

import io.bidmachine.AdContentType
import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.utils.BMError

open class BidMachineInterstitial(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialRequest: InterstitialRequest? = null
    private var interstitialAd: InterstitialAd? = null

    override fun isBidEnabled() = true

    /**
     * Loaded needs both the base state and the SDK ad's own canShow; a null ad counts as not
     * loaded.
     */
    override fun isLoaded() = super.isLoaded() && interstitialAd?.canShow() == true

    private val listener = object : InterstitialListener {

        override fun onAdLoaded(ad: InterstitialAd) {
            logAdLoadSuccess()
            setBidId(ad.auctionResult?.creativeId)
            // Uses the auction price when the SDK reports one, otherwise falls back to adInfo's
            // bid price.
            onBidSuccess(ad.auctionResult?.price ?: adInfo.getBidPrice())
            onLoadSucceeded()
        }

        override fun onAdLoadFailed(ad: InterstitialAd, error: BMError) {
            logLoadFailed("code=${error.code},msg=${error.message}")
            // Only error code 103 marks the slot as no-fill; every other code is a plain failure.
            adInfo.isNoFill = error.code == 103
            onBidFailed2()
            onLoadFailed2()
        }

        // A failed show is reported through the load-failure path.
        override fun onAdShowFailed(ad: InterstitialAd, error: BMError) {
            onLoadFailed2()
        }

        override fun onAdImpression(ad: InterstitialAd) {
            onShown()
        }

        override fun onAdClicked(ad: InterstitialAd) {
            // Clicks are reported once: through reportAdClickOnce, repeated clicks do not
            // report again.
            reportAdClickOnce()
        }

        override fun onAdClosed(ad: InterstitialAd, finished: Boolean) {
            onCleared()
        }

        override fun onAdExpired(ad: InterstitialAd) {}

    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialRequest?.destroy()
        interstitialRequest = null
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun onBidResult(win: Boolean, price: Double?, error: String?) {
        // A lost bid finishes the pending load right away; a won bid does not finish it here.
        if (!win) {
            finishLoadByBidState()
        }
        // The notice runs on the thread pool and only while a request exists, so after onDestroy
        // nulls it no notice is sent.
        interstitialRequest.ifNotNullPostOnThreadPool {
            when {
                win -> notifyMediationWin()
                else -> notifyMediationLoss(error, price)
            }
        }
    }

    override fun doBid() {
        // Earlier request and ad objects are destroyed before new ones replace them, so repeated
        // bids leave no old SDK objects alive.
        interstitialRequest?.destroy()
        interstitialRequest = InterstitialRequest.Builder()
            .setAdContentType(AdContentType.All)
            .setPriceFloorParams(PriceFloorParams().addPriceFloor(adInfo.ecpm))
            .setPlacementId(placementId)
            .build()
        interstitialAd?.destroy()
        // The listener is set and the field assigned before load, so callbacks fired by load reach
        // this ad.
        InterstitialAd(context).apply {
            setListener(this@BidMachineInterstitial.listener)
            interstitialAd = this
        }.load(interstitialRequest)
    }

    override fun doLoad() {
        finishLoadByBidState()
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // Shows only if the ad exists and canShow is true, then reports a won bid; otherwise the
        // failure goes through onLoadFailed2.
        interstitialAd.checkAndShowOrError({ canShow() }, {
            show()
            notifyBidResult(true)
        }, {
            onLoadFailed2()
        })
    }

    /**
     * Segment 1 of the ad id value is the placement; BidMachineNetwork reads segment 0 as the
     * seller id.
     */
    open val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

}
