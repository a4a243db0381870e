/*
 * Loads and shows an Ad Manager interstitial for one ad slot described by AdInfo2. doLoad requests
 * an ad on the UI thread, and loadCallback either stores the ad and records its response id as the
 * bid id, or flags no-fill and reports failure. performShow attaches contentCallback just before
 * showing, so click, show, dismiss and show-failure events reach the shared provider hooks.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.calbetor.lib.base.kotlin.runOnUiThread

class AdManagerInterstitialLoader(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialAd: AdManagerInterstitialAd? = null
    private val loadCallback = object : AdManagerInterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            logLoadFailed("code=${error.code},msg=${error.message}")
            // isNoFill becomes true only for the SDK's no-fill code; any other load error leaves
            // it false.
            adInfo.isNoFill = error.code == AdRequest.ERROR_CODE_NO_FILL
            onLoadFailed2()
        }

        override fun onAdLoaded(ad: AdManagerInterstitialAd) {
            logAdLoadSuccess()
            // The ad is stored before onLoadSucceeded runs, so the slot already holds it when
            // success is reported.
            interstitialAd = ad
            setBidId(ad.responseInfo.responseId)
            onLoadSucceeded()
        }
    }
    private val contentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            reportAdClickOnce()
        }

        // Dismissal clears the slot; a click is reported at most once through reportAdClickOnce.
        override fun onAdDismissedFullScreenContent() {
            onCleared()
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            // A failed show goes through the same failure path as a failed load.
            onLoadFailed2()
        }

        override fun onAdShowedFullScreenContent() {
            onShown()
        }
    }

    override fun doLoad() {
        runOnUiThread {
            // The previous ad is dropped first, so a show attempted while the new request is
            // pending finds no ad.
            interstitialAd = null
            val request = GoogleAdProvider.createRequest()
            AdManagerInterstitialAd.load(context, adUnitId, request, loadCallback)
        }
    }

    private val adUnitId: String
        get() = adInfo.adIdValue

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread {
            // contentCallback is attached inside the show branch, right before show, so the SDK
            // sends this ad's full-screen events to it.
            interstitialAd.checkAndShowOrError(show = {
                fullScreenContentCallback = contentCallback
                show(activity)
            }, error = {
                onLoadFailed2()
            })
        }
    }
}
