/*
 * Loads and shows Google Mobile Ads rewarded ads through a bid-then-load flow. doBid drops any
 * held ad and loads a new one on the UI thread. The load callback hooks paid events, records which
 * mediated network served the ad, stores the ad and reports the bid price. doLoad finishes from
 * the bid state, and performShow shows the stored ad on the UI thread, granting the reward in the
 * show callback. The full-screen callback is attached only at show time and detached whenever the
 * held ad is dropped.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.calbetor.lib.base.kotlin.runOnUiThread

class RewardedAdProvider(data: AdInfo2) : BaseRewardedAdapter(data) {
    private var rewardedAd: RewardedAd? = null

    private val adLoadCallback = object : RewardedAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            logLoadFailed("error=$adError")
            onLoadFailed2()
            onBidFailed2()
        }

        override fun onAdLoaded(ad: RewardedAd) {
            // The impression is reported from the paid event, not from onAdImpression, which is
            // left empty.
            ad.setOnPaidEventListener { adValue ->
                getAdInfo().cachePrice = adValue.valueMicros / 1000.0
                onShown()
            }
            // If there is no adapter response info, the placement is left unchanged.
            ad.responseInfo.loadedAdapterResponseInfo?.let { adapterInfo ->
                // Custom events carry the network name as the first segment of the instance name
                val networkName = if (adapterInfo.adSourceName == "Custom Event") {
                    // For example, an instance name of "Foo_Rewarded" gives "foo". split always
                    // returns at least one element, so first() cannot fail.
                    adapterInfo.adSourceInstanceName.lowercase().split("_").first()
                } else {
                    adapterInfo.adSourceName.lowercase()
                }
                setPlacement(networkName)
            }
            rewardedAd = ad
            logEvent("subChannel=${getPlacement()}")
            onBidSuccess(getAdInfo().getBidPrice())
            onLoadSucceeded()
        }
    }

    private val fullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() = reportAdClickOnce()
        override fun onAdDismissedFullScreenContent() = onCleared()
        // A failure to show counts as a load failure and also as a missed reward.
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            logEvent("onAdFailedToShowFullScreenContent:$adError")
            onLoadFailed2()
            onRewardFailed()
        }
        override fun onAdImpression() {}
        override fun onAdShowedFullScreenContent() {}
    }

    public override fun doBid() {
        runOnUiThread { loadRewardedAd() }
    }

    public override fun doLoad() {
        finishLoadByBidState()
    }

    /**
     * The whole ad id is used as the unit id, not one of its segments.
     */
    fun getSlotId(): String = getAdInfo().adIdValue

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the callback stops a dropped ad from reporting into this provider.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread { showLoadedAd() }
    }

    override fun isBidEnabled(): Boolean = true

    private fun loadRewardedAd() {
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
        RewardedAd.load(context, getSlotId(), AdmobNetwork.createAdRequest(getAdType()), adLoadCallback)
    }

    private fun showLoadedAd() {
        // If no ad is held at show time, this is treated as a failure and no reward is given.
        rewardedAd?.let { showRewardedAd(it) } ?: reloadAfterError()
    }

    private fun showRewardedAd(ad: RewardedAd) {
        ad.fullScreenContentCallback = fullScreenCallback
        ad.show(activity) { onRewardGranted() }
    }

    private fun reloadAfterError() {
        onLoadFailed2()
        onRewardFailed()
    }
}
