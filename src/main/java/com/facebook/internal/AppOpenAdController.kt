/*
 * Loads and shows an AdMob app-open ad as a bid-enabled adapter. doBid drops any held ad and
 * requests a new one on the UI thread. The load callback stores the ad, sets the network name,
 * reports the configured bid price and signals success to the base class. doLoad makes no request
 * and defers to finishLoadByBidState. performShow shows the stored ad on the UI thread, and each
 * private helper forwards to a single base-class hook.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.calbetor.lib.base.kotlin.runOnUiThread

class AppOpenAdController(data: AdInfo2) : BaseAppOpenAdapter(data) {

    /**
     * Set only in onAdLoaded, cleared by reloadAd and onDestroy, and read by showAd.
     */
    private var appOpenAd: AppOpenAd? = null

    override fun isBidEnabled(): Boolean = true

    override fun doBid() {
        runOnUiThread { reloadAd() }
    }

    fun getAdUnitId(): String {
        return adInfo.adIdValue
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the content callback before dropping the reference keeps a released ad from
        // sending dismiss or click events to this controller.
        appOpenAd?.fullScreenContentCallback = null
        appOpenAd = null
    }

    override fun doLoad() {
        finishLoadByBidState()
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread { showAd() }
    }

    private val loadCallback: AppOpenAd.AppOpenAdLoadCallback =
        object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                logAdLoadSuccess()
                ad.setOnPaidEventListener {
                    // Paid values arrive in micros per impression; dividing by 1000 gives the eCPM
                    // that cachePrice holds, e.g. 2500 micros becomes 2.5.
                    adInfo.cachePrice = it.valueMicros / 1000.0
                    trackPaidEvent()
                }
                // When the response has no loaded adapter info, no network name is set.
                ad.responseInfo.loadedAdapterResponseInfo?.run {
                    // Custom events take the name from the instance name, lowercased and cut at
                    // the first underscore, so "Net_Slot" becomes "net"; other sources use the
                    // lowercased source name.
                    val name = when (adSourceName) {
                        "Custom Event" -> adSourceInstanceName.lowercase().split("_").first()

                        else -> adSourceName.lowercase()
                    }
                    setNetworkName(name)
                }
                appOpenAd = ad
                // The price reported is the configured bid price from adInfo, not a value read
                // from the loaded ad.
                recordRevenue(adInfo.getBidPrice())
                notifyAdLoaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                logLoadFailed("error=$error")
                // A failed load first reports onBidFailed2 and then onLoadFailed2; no new request
                // is started here.
                clearLoadState()
                retryLoad()
            }
        }

    private val contentListener = object : FullScreenContentCallback() {
        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            logMessage("onAdFailedToShowFullScreenContent:$error")
            // A show failure only reports onLoadFailed2; a fresh ad needs another doBid.
            retryLoad()
        }


        override fun onAdDismissedFullScreenContent() {
            notifyAdDismissed()
        }

        override fun onAdImpression() {

        }

        override fun onAdShowedFullScreenContent() {

        }

        override fun onAdClicked() {
            notifyAdClicked()
        }

    }

    private fun notifyAdClicked() {
        reportAdClickOnce()
    }

    /**
     * The callback fires later, so appOpenAd stays null until onAdLoaded runs.
     */
    private fun reloadAd() {
        appOpenAd?.fullScreenContentCallback = null
        appOpenAd = null
        AppOpenAd.load(
            context,
            getAdUnitId(),
            AdmobNetwork.createAdRequest(getAdType()),
            loadCallback
        )
    }

    private fun showAd() {
        // The held ad goes to displayAd, while the trailing block is the error path and ends in
        // onLoadFailed2.
        appOpenAd.checkAndShowOrError(show = ::displayAd) {
            onAdFailed()
        }
    }

    private fun displayAd(it: AppOpenAd) {
        // The listener is attached only at show time, so dismiss, click and show-failure events
        // come only from an ad that was shown.
        it.fullScreenContentCallback = contentListener
        it.show(activity)
    }

    private fun onAdFailed() {
        onLoadFailed2()
    }

    private fun notifyAdDismissed() {
        onCleared()
    }

    private fun notifyAdLoaded() {
        onLoadSucceeded()
    }

    /**
     * Shown is reported from the paid-event listener, because onAdShowedFullScreenContent is
     * empty.
     */
    private fun trackPaidEvent() {
        onShown()
    }

    private fun retryLoad() {
        onLoadFailed2()
    }

    private fun clearLoadState() {
        onBidFailed2()
    }

    private fun recordRevenue(price: Double) {
        onBidSuccess(price)
    }

    private fun setNetworkName(name: String) {
        setPlacement(name)
    }

    private fun logMessage(message: String) {
        logEvent(message)
    }


}
