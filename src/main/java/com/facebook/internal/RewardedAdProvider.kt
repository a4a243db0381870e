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
            logError("error=$adError")
            onLoadFailed()
            notifyError()
        }

        override fun onAdLoaded(ad: RewardedAd) {
            ad.setOnPaidEventListener { adValue ->
                getAdInfo().addRevenue(adValue.valueMicros / 1000.0)
                onImpression()
            }
            ad.responseInfo.loadedAdapterResponseInfo?.let { adapterInfo ->
                // Custom events carry the network name as the first segment of the instance name
                val networkName = if (adapterInfo.adSourceName == "Custom Event") {
                    adapterInfo.adSourceInstanceName.lowercase().split("_").first()
                } else {
                    adapterInfo.adSourceName.lowercase()
                }
                setNetworkName(networkName)
            }
            rewardedAd = ad
            logEvent("subChannel=${getSubChannel()}")
            reportRevenue(getAdInfo().getPrice())
            onLoaded()
        }
    }

    private val fullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() = onClick()
        override fun onAdDismissedFullScreenContent() = onClosed()
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            logMessage("onAdFailedToShowFullScreenContent:$adError")
            notifyError()
            onShowFailed()
        }
        override fun onAdImpression() {}
        override fun onAdShowedFullScreenContent() {}
    }

    public override fun requestAd() {
        runOnUiThread { loadRewardedAd() }
    }

    public override fun doLoad() {
        dispatchState()
    }

    fun getSlotId(): String = getAdInfo().getSlotId()

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the callback keeps late SDK events from reaching a destroyed adapter.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    override fun show(args: Array<Any>) {
        super.show(args)
        runOnUiThread { showLoadedAd() }
    }

    override fun isFullScreen(): Boolean = true

    private fun loadRewardedAd() {
        // The previous ad's callback is cleared before dropping it so a stale ad can no longer
        // fire close or click events into this adapter.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
        RewardedAd.load(getContext(), getSlotId(), AdmobNetwork.getAdUnitId(getAdType()), adLoadCallback)
    }

    private fun showLoadedAd() {
        // With no loaded ad, show reports an error and a show failure instead of loading a new ad.
        rewardedAd?.let { showRewardedAd(it) } ?: reloadAfterError()
    }

    private fun showRewardedAd(ad: RewardedAd) {
        // The content callback is attached only at show time, so click and dismiss events are
        // routed only for an ad that was actually shown.
        ad.fullScreenContentCallback = fullScreenCallback
        ad.show(getActivity()) { onRewardEarned() }
    }

    private fun reloadAfterError() {
        notifyError()
        onShowFailed()
    }
}
