/*
 * Loads a Pangle interstitial through the static PAGInterstitialAd.loadAd call, using segment 1 of
 * the ad id. The load listener attaches the interaction listener and stores the ad, and
 * interaction callbacks become show, click and close notifications. performShow runs on the UI
 * thread and shows the stored ad, or reports a load failure when no ad is held.
 */
package com.facebook.internal

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.calbetor.lib.base.kotlin.runOnUiThread

open class PangleInterstitialAdapter(data: AdInfo2) : InterstitialProvider(data) {

    private var ad: PAGInterstitialAd? = null
    private val adLoadListener = PangleLoadListener()
    private val interactionListener = PangleInteractionListener()

    override fun doLoad() {
        // The old ad is dropped before the request, so a show between the start of the load and
        // its callback finds no ad and fails.
        ad = null
        PAGInterstitialAd.loadAd(placementId, PAGInterstitialRequest(), adLoadListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        ad = null
    }

    private fun showAd(ad: PAGInterstitialAd) {
        ad.show(activity)
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread {
            showAdIfReady()
        }
    }

    open val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    private fun showAdIfReady() {
        // the readiness check is left at its default
        ad.checkAndShowOrError(show = ::showAd) {
            loadFallback()
        }
    }

    private fun loadFallback() {
        onLoadFailed2()
    }

    private inner class PangleLoadListener : PAGInterstitialAdLoadListener {

        override fun onAdLoaded(ad: PAGInterstitialAd) {
            logAdLoadSuccess()
            // The interaction listener is attached before the ad is stored, so its show callbacks
            // are wired by the time performShow can reach the ad.
            ad.setAdInteractionListener(interactionListener)
            setAd(ad)
            handleLoaded()
        }

        override fun onError(code: Int, message: String?) {
            logEvent("code=$code,msg=$message")
            // error code 20001 is treated as no fill
            val isNoFill = code == 20001
            // Any other error code leaves isNoFill false, and every error is still reported as a
            // load failure.
            adInfo.isNoFill = isNoFill
            handleError()
        }

    }

    private fun setAd(ad: PAGInterstitialAd) {
        this.ad = ad
    }


    private inner class PangleInteractionListener : PAGInterstitialAdInteractionListener {

        override fun onAdShowed() {
            handleShow()
        }

        override fun onAdClicked() {
            handleClick()
        }

        override fun onAdDismissed() {
            handleClose()
        }
    }

    private fun handleLoaded() {
        onLoadSucceeded()
    }

    private fun handleError() {
        onLoadFailed2()
    }

    private fun handleShow() {
        onShown()
    }

    private fun handleClick() {
        reportAdClickOnce()
    }

    private fun handleClose() {
        onCleared()
    }

}
