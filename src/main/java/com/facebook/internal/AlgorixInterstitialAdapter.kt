/*
 * Wraps the Algorix interstitial SDK behind InterstitialProvider. doLoad creates or reuses one
 * AlxInterstitialAD and loads it with the configured ecpm as a floor. The inner listener turns SDK
 * callbacks into the base class's load, show, click and close notifications. performShow moves to
 * the UI thread and shows the ad only when it is ready; otherwise it reports a load failure.
 * startPostBidLoad requests a separate load at a raised price when all four Algorix settings are
 * present, and onDestroy releases the SDK object so a later doLoad builds a new one.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.nornelix.api.AlxAdParam
import com.nornelix.api.AlxInterstitialAD
import com.nornelix.api.AlxInterstitialADListener

/**
 * Interstitial adapter for the Algorix network; a loaded ad is shown later, through performShow.
 */
open class AlgorixInterstitialAdapter(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialAd: AlxInterstitialAD? = null
    private val listener = AlgorixInterstitialListener()

    open val adUnitId: String
        get() = getAdInfo().adIdValue


    /**
     * The base class state and the SDK's own readiness must both hold, so an ad the SDK no longer
     * reports as ready makes this false even if the base class marked it loaded.
     */
    override fun isLoaded(): Boolean = super.isLoaded() && interstitialAd?.isReady() == true

    override fun doLoad() {
        if (interstitialAd == null) {
            interstitialAd = AlxInterstitialAD()
        }

        // The ecpm from the ad info is sent as a string user extra under "bid_floor"; an ecpm of
        // 1.5 goes out as "1.5".
        val adParam = AlxAdParam.Builder()
            .setUserExtras(mapOf("bid_floor" to getAdInfo().ecpm.toString()))
            .build()

        interstitialAd?.load(context, adUnitId, adParam, listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread {
            showAdIfReady()
        }
    }

    //补余加价
    open fun startPostBidLoad(bidPrice: Double) {
        // The new request's ecpm is the given price plus AppConfig.postBidPrice, so 2.0 plus 0.3
        // requests at 2.3. It goes through requestLoad with a callback that ignores both outcomes.
        // Missing settings end in a load failure and no request is made.
        logEvent("startPostBidLoad,ecpm=$bidPrice")
        if (!isConfigured()){ //配置错误的情况
            loadFallback()
            return
        }
        val adInfo = AdInfo2.FACTORY.create(AdType.Interstitial, AdNetwork.Algorix)
        adInfo.setAdIdAndEcpm(AppConfig.algorixInterstitialKey, bidPrice + AppConfig.postBidPrice)
        requestLoad(adInfo, EmptyLoadCallback())
    }

    /**
     * All four Algorix values must be non-empty; one empty value makes startPostBidLoad report
     * failure without sending a request.
     */
    open fun isConfigured(): Boolean =
        AppConfig.algorixAppId.isNotEmpty() && AppConfig.algorixSid.isNotEmpty() && AppConfig.algorixToken.isNotEmpty() && AppConfig.algorixInterstitialKey.isNotEmpty()

    private class EmptyLoadCallback : LoadCallback {
        override fun onLoadSuccess() = Unit
        override fun onLoadFailed() = Unit
    }

    private fun isAdReady(ad: AlxInterstitialAD): Boolean = ad.isReady()

    private fun showAd(ad: AlxInterstitialAD) {
        ad.show(activity)
    }

    private fun showAdIfReady() {
        interstitialAd.checkAndShowOrError(::isAdReady, ::showAd) {
            loadFallback()
        }
    }

    private fun loadFallback() {
        onLoadFailed2()
    }

    private inner class AlgorixInterstitialListener : AlxInterstitialADListener {
        override fun onInterstitialAdLoaded() {
            // The SDK's price is cached when it is present; when it is null, the base bid price is
            // used instead.
            getAdInfo().cachePrice = interstitialAd?.price ?: getBidPrice()
            logBiddingSuccess("p=${interstitialAd?.price}")
            handleLoaded()
        }

        override fun onInterstitialAdLoadFail(errorCode: Int, errorMsg: String?) {
            logEvent("code=$errorCode,msg=$errorMsg")
            handleLoadFail()
        }

        override fun onInterstitialAdVideoStart() = Unit

        override fun onInterstitialAdVideoEnd() = Unit

        /**
         * A video error during playback takes the same load-failure path as a failed load.
         */
        override fun onInterstitialAdVideoError(p0: Int, p1: String?) {
            handleLoadFail()
        }

        override fun onInterstitialAdShow() {
            handleShow()
        }

        override fun onInterstitialAdClicked() {
            handleClick()
        }

        override fun onInterstitialAdClose() {
            handleClose()
        }

    }

    private fun handleLoaded() {
        onLoadSucceeded()
    }

    private fun handleLoadFail() {
        onLoadFailed2()
    }

    private fun handleShow() {
        onShown()
    }

    private fun handleClick() {
        // A click is reported through reportAdClickOnce.
        reportAdClickOnce()
    }

    private fun handleClose() {
        onCleared()
    }

}
