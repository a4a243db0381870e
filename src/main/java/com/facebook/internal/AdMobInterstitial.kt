/*
 * Loads and shows an AdMob interstitial and forwards the SDK's load and full-screen callbacks to
 * the base provider's lifecycle hooks. doLoad discards any earlier ad, then requests a new one on
 * the UI thread. loadCallback stores the result, and performShow attaches showCallback before
 * showing it. A dismissal reaches onCleared, and onDestroy detaches the callback and drops the ad.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calbetor.lib.base.kotlin.runOnUiThread

class AdMobInterstitial(data: AdInfo2) : InterstitialProvider(data) {

    var interstitialAd: InterstitialAd? = null

    private val loadCallback = object : InterstitialAdLoadCallback() {

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            logAdLoadSuccess()
            // The ad is stored before onLoadSucceeded runs, so code that reacts to success already
            // finds it set.
            this@AdMobInterstitial.interstitialAd = interstitialAd
            this@AdMobInterstitial.logEvent(interstitialAd.responseInfo.responseId)
            this@AdMobInterstitial.onLoadSucceeded()
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            logEvent("error=" + loadAdError)
            // Only the no-fill error code sets isNoFill to true; any other error code sets it to
            // false.
            this@AdMobInterstitial.getAdInfo().isNoFill = loadAdError.code == AdRequest.ERROR_CODE_NO_FILL
            this@AdMobInterstitial.onLoadFailed2()
        }

    }


    private val showCallback = object : FullScreenContentCallback() {

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // A failure to show goes through the same failure hook as a load failure.
            this@AdMobInterstitial.onLoadFailed2()
        }

        override fun onAdShowedFullScreenContent() {
            this@AdMobInterstitial.onShown()
        }

        override fun onAdClicked() {
            this@AdMobInterstitial.reportAdClickOnce()
        }

        override fun onAdDismissedFullScreenContent() {
            this@AdMobInterstitial.onCleared()
        }

        override fun onAdImpression() {

        }

    }


    fun getAdUnitId(): String {
        return getAdInfo().adIdValue
    }


    override fun doLoad() {
        runOnUiThread {
            // The callback is detached from the previous ad before it is dropped, so late events
            // from that ad no longer reach this provider.
            interstitialAd?.setFullScreenContentCallback(null)
            interstitialAd = null
            InterstitialAd.load(activity, getAdUnitId(), AdMobProvider.createAdRequest(), loadCallback)
        }
    }


    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread {
            // The show block runs with the ad as receiver, and showCallback is set before show()
            // so the shown, click and dismiss events are captured; the trailing block is the error
            // path.
            interstitialAd.checkAndShowOrError(show = {
                fullScreenContentCallback = showCallback
                show(activity)
            }) {
                onLoadFailed2()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
    }

}
