/*
 * Loads an AdMob interstitial through the bidding path. doBid, on the UI thread, drops any
 * previous ad and starts InterstitialAd.load with a request built for this ad type, while doLoad
 * only calls finishLoadByBidState. loadCallback stores the loaded ad, records the placement from
 * the adapter response, and reports bid and load success or failure. The paid-event listener
 * writes the price into adInfo.cachePrice and calls onShown. fullScreenCallback is attached just
 * before show and maps clicks, dismissal and show failure to base hooks.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calbetor.lib.base.kotlin.runOnUiThread

class InterstitialAdController2(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialAd: InterstitialAd? = null

    val adUnitId get() = adInfo.adIdValue

    override fun isBidEnabled(): Boolean = true

    override fun doBid() {
        runOnUiThread {
            // Detaching the callback before dropping the old ad keeps that ad's later full-screen
            // events from reaching this controller.
            interstitialAd?.fullScreenContentCallback = null
            interstitialAd = null
            InterstitialAd.load(context, adUnitId, AdmobNetwork.createAdRequest(getAdType()), loadCallback)
        }
    }

    override fun doLoad() {
        finishLoadByBidState()
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
    }

    private val loadCallback = object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: InterstitialAd) {
            ad.onPaidEventListener = OnPaidEventListener { adValue ->
                adInfo.cachePrice = adValue.valueMicros / 1000.0
                onShown()
            }

            ad.responseInfo.loadedAdapterResponseInfo?.let {
                // For a "Custom Event" source, the instance name is lowercased and cut at the
                // first underscore, e.g. "Net_High" gives "net"; other sources use the lowercased
                // source name.
                setPlacement(
                    if (it.adSourceName == "Custom Event") {
                        it.adSourceInstanceName.lowercase().split("_").first()
                    } else {
                        it.adSourceName.lowercase()
                    }
                )
            }

            interstitialAd = ad

            logBiddingSuccess("subChannel=${getPlacement()}")
            // The price passed here is whatever cachePrice already holds, since the paid listener
            // set above runs only on a later paid event.
            onBidSuccess(adInfo.cachePrice)
            onLoadSucceeded()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            logLoadFailed("error=$error")
            adInfo.isNoFill = error.code == AdRequest.ERROR_CODE_NO_FILL
            onBidFailed2()
            onLoadFailed2()
        }
    }

    private val fullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {}
        override fun onAdImpression() {}
        override fun onAdClicked() {
            reportAdClickOnce()
        }

        override fun onAdDismissedFullScreenContent() {
            onCleared()
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            logEvent("onAdFailedToShowFullScreenContent:$error")
            onLoadFailed2()
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread {
            // The default check accepts any non-null ad. The content callback is set just before
            // show(activity), and a null ad or a thrown exception reports a load failure.
            interstitialAd.checkAndShowOrError(
                show = {
                    fullScreenContentCallback = fullScreenCallback
                    show(activity)
                },
                error = {
                    onLoadFailed2()
                }
            )
        }
    }
}
