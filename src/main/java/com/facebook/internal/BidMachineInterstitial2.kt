/*
 * Runs a BidMachine interstitial with the ad info's ecpm as the price floor and maps the SDK
 * listener events onto the base provider's hooks. doLoad destroys the previous request and ad,
 * then builds a new request and ad and starts loading them with the shared listener. On success
 * the auction price is cached in the ad info. requestBid builds a fresh BidMachine ad info from
 * AppConfig keys and hands it to requestLoad. isLoaded also requires the SDK ad to report canShow.
 */
package com.facebook.internal

import io.bidmachine.AdContentType
import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.utils.BMError

open class BidMachineInterstitial2(data: AdInfo2) : InterstitialProvider(data) {

    var interstitialAd: InterstitialAd? = null

    private var interstitialRequest: InterstitialRequest? = null


    private val listener = object : InterstitialListener {

        override fun onAdLoaded(ad: InterstitialAd) {
            this@BidMachineInterstitial2.logEvent(ad.getAuctionResult()?.creativeId.toString())
            val price = ad.getAuctionResult()?.price
            // When there is no auction result or no price, getBidPrice() is cached instead.
            this@BidMachineInterstitial2.getAdInfo().cachePrice = price ?: getBidPrice()
            logEvent("postBid,price=" + price)
            this@BidMachineInterstitial2.onLoadSucceeded()
        }

        override fun onAdShowFailed(p0: InterstitialAd, p1: BMError) {
            this@BidMachineInterstitial2.onLoadFailed2()
        }

        override fun onAdLoadFailed(p0: InterstitialAd, error: BMError) {
            logEvent("postBid,code=" + error.code + ",msg=" + error.message)
            // Only error code 103 marks the ad info as no-fill; every other code clears the flag.
            this@BidMachineInterstitial2.getAdInfo().isNoFill = error.code == 103
            this@BidMachineInterstitial2.onLoadFailed2()
        }

        override fun onAdImpression(p0: InterstitialAd) {
            this@BidMachineInterstitial2.onShown()
        }

        override fun onAdClicked(p0: InterstitialAd) {
            this@BidMachineInterstitial2.reportAdClickOnce()
        }

        override fun onAdClosed(p0: InterstitialAd, p1: Boolean) {
            this@BidMachineInterstitial2.onCleared()
        }

        override fun onAdExpired(p0: InterstitialAd) { }

    }


    open fun getAdUnitId(): String {
        return getAdInfo().adIdValue
    }


    override fun doLoad() {
        // The old request and ad are destroyed before new ones are built, so at most one pair
        // stays alive.
        interstitialRequest?.destroy()
        interstitialAd?.destroy()

        interstitialRequest = InterstitialRequest.Builder()
            .setAdContentType(AdContentType.All)
            .setPriceFloorParams(PriceFloorParams().addPriceFloor(getAdInfo().ecpm))
            .setPlacementId(getAdUnitId())
            .build()

        interstitialAd = InterstitialAd(context)
        interstitialAd?.setListener(listener)
        interstitialAd?.load(interstitialRequest)
    }


    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // canShow() is checked at show time too, since a loaded ad can stop being showable before
        // performShow runs.
        interstitialAd.checkAndShowOrError({ canShow() }, { show() }) {
            onLoadFailed2()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        interstitialRequest?.destroy()
        interstitialRequest = null
        interstitialAd?.destroy()
        interstitialAd = null
    }


    open fun hasRequiredKeys(): Boolean {
        return AppConfig.bmKey.isNotEmpty() && AppConfig.bmInterstitialKey.isNotEmpty()
    }


    /**
     * Fails at once, without a request, when either BidMachine key in AppConfig is empty.
     */
    open fun requestBid(priceFloor: Double) {
        if (!hasRequiredKeys()) {
            onLoadFailed2()
            return
        }
        val data = AdInfo2.FACTORY.create(AdType.Interstitial, AdNetwork.BidMachine)
        // The ecpm is the given floor plus AppConfig.postBidPrice; for example, a floor of 2.0 and
        // a post-bid price of 0.5 give 2.5.
        data.setAdIdAndEcpm(AppConfig.bmInterstitialKey, priceFloor + AppConfig.postBidPrice)
        requestLoad(data, EmptyLoadListener())
    }


    /**
     * Ignores both outcomes; requestBid passes it only because requestLoad takes a callback.
     */
    class EmptyLoadListener : LoadCallback {

        override fun onLoadFailed() {

        }

        override fun onLoadSuccess() {

        }

    }


    /**
     * All three checks must pass: the base state, an existing ad, and the SDK's canShow.
     */
    override fun isLoaded(): Boolean {
        if (super.isLoaded().not()) {
            return false
        }
        val ad = interstitialAd ?: return false
        return ad.canShow()
    }

}
