/*
 * Loads and shows a Bigo interstitial. doLoad releases any previous ad and requests a new one for
 * the slot id. On success the listener keeps the ad, attaches interactionListener and records the
 * creative id as the bid id. performShow shows the kept ad or reports a load failure, and
 * impressions, clicks and close come back through interactionListener.
 */
package com.facebook.internal

import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.InterstitialAd
import sg.bigo.ads.api.InterstitialAdLoader
import sg.bigo.ads.api.InterstitialAdRequest

open class BigoInterstitial(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialAd: InterstitialAd? = null

    override fun doLoad() {
        destroyAd()
        InterstitialAdLoader.Builder()
            .withAdLoadListener(adLoadListener)
            .build()
            .also {
                val request = InterstitialAdRequest.Builder()
                    .withSlotId(getSlotId())
                    .build()
                it.loadAd(request)
            }
    }

    private fun destroyAd() {
        interstitialAd?.destroy()
        interstitialAd = null
    }

    /**
     * The slot id is the segment at index 1 of adIdValue.
     */
    fun getSlotId() = adInfo.adIdValue.getSplitSegment(1)

    private val adLoadListener: AdLoadListener<InterstitialAd> = object : AdLoadListener<InterstitialAd> {

        override fun onError(adError: AdError) {
            logLoadFailed("code=${adError.code},msg=${adError.message}")
            // Only error code 1004 marks the ad as no fill, and any other code clears the flag.
            adInfo.isNoFill = adError.code == 1004
            onLoadFailed2()
        }

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            logAdLoadSuccess()
            // A previously held ad is destroyed before the new one is stored. The property needs
            // the this@BigoInterstitial qualifier because the parameter shares its name.
            destroyAd()
            interstitialAd.setAdInteractionListener(interactionListener)
            this@BigoInterstitial.interstitialAd = interstitialAd
            setBidId(interstitialAd.creativeId)
            onLoadSucceeded()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyAd()
    }

    private val interactionListener: AdInteractionListener = object : AdInteractionListener {

        override fun onAdError(adError: AdError) {
            // Any ad error during display is reported as a load failure.
            onLoadFailed2()
        }

        override fun onAdImpression() {
            onShown()
        }

        override fun onAdClicked() {
            reportAdClickOnce()
        }

        override fun onAdClosed() {
            onCleared()
        }

        override fun onAdOpened() {

        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        interstitialAd.checkAndShowOrError(show = { showInterstitial(this) }, error = { onLoadFailed2() })
    }

    private fun showInterstitial(interstitialAd: InterstitialAd) {
        interstitialAd.show()
    }
}
