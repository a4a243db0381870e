/*
 * Loads and shows Vungle interstitials through the InterstitialProvider lifecycle. doLoad builds a
 * fresh InterstitialAd for the placement and attaches one shared listener. That listener turns SDK
 * callbacks into the base class's load, failure, impression, click and clear hooks. The ad counts
 * as loaded only when the base state agrees and the SDK says it can play. performShow plays it
 * through a check-and-show helper.
 */
package com.facebook.internal

import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError

/**
 * Vungle full-screen interstitial ad implementation built on top of
 * [InterstitialProvider].
 */
open class InterstitialController(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialAd: InterstitialAd? = null

    private val adListener = object : InterstitialAdListener {
        // The end of playback clears the ad through onCleared.
        override fun onAdEnd(baseAd: BaseAd) = notifyEnded()
        override fun onAdStart(baseAd: BaseAd) = Unit
        override fun onAdLeftApplication(baseAd: BaseAd) = Unit
        override fun onAdLoaded(baseAd: BaseAd) {
            logAdLoadSuccess()
            // The creative id of the loaded ad becomes the bid id.
            setBidId(baseAd.creativeId)
            notifyLoaded()
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            logLoadFailed("code=${adError.code},msg=${adError.errorMessage}")
            // Only error code 10001 marks the load as no-fill. Any other code sets isNoFill back
            // to false on each failed load.
            adInfo.isNoFill = adError.code == 10001
            notifyFailed()
        }

        // A playback failure is reported through the same onLoadFailed2 path as a load failure.
        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) = notifyFailed()
        override fun onAdImpression(baseAd: BaseAd) = notifyImpression()
        override fun onAdClicked(baseAd: BaseAd) = notifyClicked()
    }

    override fun doLoad() {
        // The old reference is dropped before the new ad is built, so a constructor failure cannot
        // leave a stale ad behind.
        interstitialAd = null

        val ad = InterstitialAd(context, placementId, AdConfig())
        ad.setAdListener(adListener)
        interstitialAd = ad
        ad.load(null)
    }

    /**
     * Both conditions must hold, so a base-loaded ad that the SDK can no longer play reads as not
     * loaded.
     */
    override fun isLoaded(): Boolean = super.isLoaded() && interstitialAd?.canPlayAd() == true

    private fun notifyEnded() = onCleared()

    private fun notifyClicked() = reportAdClickOnce()

    private fun notifyFailed() = onLoadFailed2()

    private fun notifyLoaded() = onLoadSucceeded()

    private fun notifyImpression() = onShown()

    /**
     * Takes segment 1 of adIdValue. The property is open, so a subclass may override the
     * placement.
     */
    open val placementId: String get() = adInfo.adIdValue.getSplitSegment(1)

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // The helper gets canPlayAd as its check, play as the show action, and onAdFailedRetry as
        // the fallback.
        interstitialAd.checkAndShowOrError(
            ::canPlayAd,
            show = ::playAd,
            error = ::onAdFailedRetry,
        )
    }

    private fun playAd(ad: InterstitialAd) {
        ad.play()
    }

    private fun onAdFailedRetry() {
        onLoadFailed2()
    }

    private fun canPlayAd(ad: InterstitialAd) = ad.canPlayAd()
}
