/*
 * Wraps an AdMob app-open ad in the shared adapter lifecycle. doLoad moves to the UI thread and
 * requests an ad, the load callback caches it, and performShow later displays that cached
 * instance. Outcomes reach the base class through onLoadSucceeded, onLoadFailed2, onShown,
 * onCleared and reportAdClickOnce. The cached ad is cleared before each new request and on
 * destroy, so a show succeeds only after a load has completed.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.calbetor.lib.base.kotlin.runOnUiThread

/**
 * AdMob app-open adapter; loading only caches the ad, and showing happens in performShow.
 */
class AdMobAppOpenAd(data: AdInfo2) : BaseAppOpenAdapter(data) {

    private var appOpenAd: AppOpenAd? = null

    val adUnitId: String
        get() = adInfo.adIdValue

    private val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {

        override fun onAdFailedToLoad(e: LoadAdError) {
            logLoadFailed("code=${e.code},msg=${e.message}")
            // Only AdMob's no-fill code marks the unit as no-fill; any other error code leaves the
            // flag false.
            adInfo.isNoFill = e.code == AdRequest.ERROR_CODE_NO_FILL
            onLoadFailed2()
        }

        override fun onAdLoaded(appOpenAd: AppOpenAd) {
            logAdLoadSuccess()
            storeAd(appOpenAd)
            // The response id is recorded as the bid id before success is reported, so success
            // handling can already see it.
            setBidId(appOpenAd.responseInfo.responseId)
            onLoadSucceeded()
        }
    }

    private val fullScreenCallback = object : FullScreenContentCallback() {

        override fun onAdClicked() {
            reportAdClickOnce()
        }

        override fun onAdDismissedFullScreenContent() {
            onCleared()
        }

        // A failure to show is reported through the same load-failure path.
        override fun onAdFailedToShowFullScreenContent(e: AdError) {
            onLoadFailed2()
        }

        override fun onAdShowedFullScreenContent() {
            onShown()
        }
    }

    override fun doLoad() {
        runOnUiThread {
            requestLoad()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        appOpenAd = null
    }

    private fun requestLoad() {
        // Dropping the previous ad first means a failed request leaves nothing cached to show.
        appOpenAd = null
        AppOpenAd.load(
            context, adUnitId, GoogleAdProvider.createRequest(), loadCallback
        )
    }

    /**
     * Here performShow shows the cached ad rather than loading one.
     */
    override fun performShow(args: Array<*>) {
        super.performShow(args)
        showAd()
    }

    private fun showAd() {
        runOnUiThread {
            // The full-screen callback is attached just before show; if no ad is cached, the error
            // branch reports a load failure instead.
            appOpenAd.checkAndShowOrError(show = {
                fullScreenContentCallback = fullScreenCallback
                show(activity)
            }) {
                onLoadFailed2()
            }
        }
    }

    private fun storeAd(instance: AppOpenAd) {
        appOpenAd = instance
    }
}
