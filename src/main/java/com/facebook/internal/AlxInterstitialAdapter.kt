/*
 * Wraps the Algorix interstitial in the shared interstitial lifecycle. doLoad creates or reuses
 * one native ad object and loads it with the placement from segment 3 of the ad ID. The listener
 * turns SDK callbacks into the base class's loaded, failed, shown, clicked and closed
 * notifications. performShow displays the ad on the UI thread. A video error is reported as a load
 * failure, and video start and end are ignored.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.nornelix.api.AlxInterstitialAD
import com.nornelix.api.AlxInterstitialADListener

open class AlxInterstitialAdapter(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialAd: AlxInterstitialAD? = null
    private val listener = object : AlxInterstitialADListener {
        override fun onInterstitialAdClicked() { notifyClicked() }
        override fun onInterstitialAdClose() { notifyClosed() }
        override fun onInterstitialAdLoadFail(i: Int, str: String) {
            logLoadFailed("code=$i,msg=$str")
            notifyLoadFailed()
        }
        override fun onInterstitialAdLoaded() {
            logAdLoadSuccess()
            notifyLoaded()
        }
        override fun onInterstitialAdShow() { notifyShown() }
        override fun onInterstitialAdVideoEnd() {}
        override fun onInterstitialAdVideoError(i: Int, str: String) { notifyLoadFailed() }
        override fun onInterstitialAdVideoStart() {}
    }

    /**
     * Both the base state and the SDK must report ready; a null ad object makes this false.
     */
    override fun isLoaded() = super.isLoaded() && interstitialAd?.isReady() == true

    override fun doLoad() {
        (interstitialAd ?: AlxInterstitialAD().also { interstitialAd = it })
            ?.load(context, getPlacementId(), listener)
    }

    open fun getPlacementId() = adInfo.adIdValue.getSplitSegment(3)

    /**
     * Destroying and dropping the native object makes the next doLoad create a fresh one.
     */
    override fun onDestroy() {
        super.onDestroy()
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread {
            // The last lambda reports a load failure through onLoadFailed2 when the show does not
            // go ahead.
            interstitialAd.checkAndShowOrError(::isAdReady, ::showAd) { loadFallback() }
        }
    }

    private fun loadFallback() = onLoadFailed2()

    private fun notifyClicked() = reportAdClickOnce()
    private fun notifyClosed() = onCleared()
    private fun notifyLoadFailed() = onLoadFailed2()
    private fun notifyLoaded() = onLoadSucceeded()
    private fun notifyShown() = onShown()
    private fun isAdReady(ad: AlxInterstitialAD) = ad.isReady()
    private fun showAd(ad: AlxInterstitialAD) = ad.show(activity)
}
