/*
 * Loads and shows a Google Mobile Ads app-open ad for one ad unit, and reports each load and
 * full-screen event to the BaseAppOpenAdapter hooks. doLoad and performShow both move to the UI
 * thread. A load drops any previous ad, and the load callback stores the new ad only on success.
 * performShow passes the stored ad to checkAndShowOrError with displayAd and reloadAfterFail.
 * onDestroy detaches the content callback and drops the ad.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.calbetor.lib.base.kotlin.runOnUiThread

class AppOpenAdapter(data: AdInfo2) : BaseAppOpenAdapter(data) {

    private var appOpenAd: AppOpenAd? = null
    private val loadCallback = AppOpenLoadCallback()
    private val contentCallback = AppOpenContentCallback()

    override fun doLoad() {
        runOnUiThread { loadAd() }
    }

    private fun loadAd() {
        // The old ad's callback is detached before the reference is dropped, so a replaced ad's
        // dismiss or click events no longer reach this adapter.
        appOpenAd?.fullScreenContentCallback = null
        appOpenAd = null
        AppOpenAd.load(context, adUnitId, AdMobProvider.createAdRequest(), loadCallback)
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread { showWhenReady() }
    }

    private fun showWhenReady() {
        appOpenAd.checkAndShowOrError(show = ::displayAd, error = ::reloadAfterFail)
    }

    private fun displayAd(appOpenAd: AppOpenAd) {
        // The content callback is attached only at show time, so a loaded ad that is never shown
        // sends no full-screen events here.
        appOpenAd.fullScreenContentCallback = contentCallback
        appOpenAd.show(activity)
    }

    /**
     * Unlike the split-segment adapters, the whole adIdValue is used as the ad unit id.
     */
    val adUnitId: String
        get() = adInfo.adIdValue

    private fun reloadAfterFail() {
        notifyLoadFailed()
    }

    override fun onDestroy() {
        super.onDestroy()
        appOpenAd?.fullScreenContentCallback = null
        appOpenAd = null
    }

    private inner class AppOpenLoadCallback : AppOpenAd.AppOpenAdLoadCallback() {

        override fun onAdLoaded(appOpenAd: AppOpenAd) {
            logAdLoadSuccess()
            setAppOpenAd(appOpenAd)
            val responseId = appOpenAd.responseInfo.responseId
            // The response id is stored through setBidId before onLoadSucceeded, so it is already
            // set when the base class handles the load.
            notifyError(responseId)
            notifyLoaded()
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            logLoadFailed("error=$loadAdError")
            // Only the no-fill error code sets isNoFill to true; any other load error sets it back
            // to false.
            adInfo.isNoFill = loadAdError.code == AdRequest.ERROR_CODE_NO_FILL
            notifyLoadFailed()
        }
    }

    private fun notifyError(error: String?) {
        setBidId(error)
    }

    private fun notifyLoaded() {
        onLoadSucceeded()
    }

    private fun notifyLoadFailed() {
        onLoadFailed2()
    }

    private fun setAppOpenAd(appOpenAd: AppOpenAd?) {
        this.appOpenAd = appOpenAd
    }

    private inner class AppOpenContentCallback : FullScreenContentCallback(){

        override fun onAdDismissedFullScreenContent() {
            notifyDismissed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            notifyShowFailed("onAdFailedToShowFullScreenContent:$adError")
            // A show failure is logged and then reported as a load failure, so it takes the same
            // path as a failed load.
            notifyLoadFailed()
        }

        override fun onAdShowedFullScreenContent() {
            notifyShown()
        }

        override fun onAdImpression() {
            // do nothing
        }

        override fun onAdClicked() {
            notifyClicked()
        }
    }

    private fun notifyClicked() {
        reportAdClickOnce()
    }

    private fun notifyShown() {
        onShown()
    }

    private fun notifyShowFailed(info: String) {
        logEvent(info)
    }

    private fun notifyDismissed() {
        onCleared()
    }
}
