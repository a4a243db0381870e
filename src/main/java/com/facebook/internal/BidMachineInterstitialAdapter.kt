/*
 * Loads BidMachine interstitials, using the ad's eCPM as the auction price floor. Each doLoad
 * destroys the previous request and ad, builds a new request for the placement, attaches the
 * shared listener and starts the load. The listener records the creative id and the auction price.
 * It also maps SDK events onto the provider's success, failure, shown, click and close callbacks.
 * Showing requires canShow, and both a refused show and a show failure go through the load-failure
 * callback.
 */
package com.facebook.internal

import io.bidmachine.AdContentType
import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.utils.BMError

open class BidMachineInterstitialAdapter(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialAd: InterstitialAd? = null
    private var interstitialRequest: InterstitialRequest? = null

    private val listener = BidMachineInterstitialListener()

    /**
     * Loaded requires both the base flag and the SDK's canShow, so a null ad counts as not loaded.
     */
    override fun isLoaded() = super.isLoaded() && interstitialAd?.canShow() == true

    // The BidMachine placement id is the second segment of the ad id.
    open val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    override fun doLoad() {
        // The old request and ad are destroyed before they are replaced, so a reload does not
        // leave the earlier pair alive.
        interstitialRequest?.destroy()
        interstitialAd?.destroy()
        interstitialRequest = InterstitialRequest.Builder()
                .setAdContentType(AdContentType.All)
                .setPriceFloorParams(PriceFloorParams().addPriceFloor(adInfo.ecpm))
                .setPlacementId(placementId)
                .build()
        val ad = InterstitialAd(context)
        // The listener is set before load, so callbacks fired during loading reach it.
        ad.setListener(listener)
        interstitialAd = ad
        ad.load(interstitialRequest)
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialRequest?.destroy()
        interstitialRequest = null
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        interstitialAd.checkAndShowOrError({ canShow() }, { showInterstitial(this) }) {
            onLoadFailed2()
        }
    }

    private inner class BidMachineInterstitialListener : InterstitialListener {

        override fun onAdLoaded(inter: InterstitialAd) {
            setBidId(inter.auctionResult?.creativeId)
            val price = inter.auctionResult?.price
            // If the auction result or its price is null, the cached price falls back to
            // getBidPrice().
            adInfo.cachePrice = price ?: getBidPrice()

            logEvent("banner.price=" + price)
            onLoadSucceeded()
        }

        override fun onAdLoadFailed(inter: InterstitialAd, error: BMError) {
            logLoadFailed("code=" + error.code + ",msg=" + error.message)
            // Only error code 103 sets isNoFill to true, and every other code sets it to false.
            adInfo.isNoFill = error.code == 103

            onLoadFailed2()
        }

        override fun onAdShowFailed(inter: InterstitialAd, error: BMError) {
            // A show failure is reported the same way as a load failure.
            onLoadFailed2()
        }

        override fun onAdImpression(inter: InterstitialAd) {
            onShown()
        }

        /**
         * Expiry is not recorded here, and isLoaded stays accurate because it asks canShow.
         */
        override fun onAdExpired(inter: InterstitialAd) {

        }

        override fun onAdClicked(inter: InterstitialAd) {
            reportAdClickOnce()
        }

        override fun onAdClosed(inter: InterstitialAd, finished: Boolean) {
            onCleared()
        }
    }

    companion object {
        /**
         * Kept in the companion so that performShow can call it from the checkAndShowOrError
         * lambda, where this is the ad.
         */
        private fun showInterstitial(ad: InterstitialAd) {
            ad.show()
        }
    }
}
