/*
 * Loads an AdMob rewarded ad as a bid and shows it on request. doBid starts the load on the UI
 * thread, and the load callback keeps the ad, derives a placement name from the serving adapter
 * and reports both the bid and the load outcome. doLoad only calls finishLoadByBidState and does
 * not load again. performShow hands the kept ad to showLoadedAd, whose full-screen callback
 * reports show failure, dismissal and clicks. showBestBid picks a configured price tier and
 * requests a separate bid for it.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.calbetor.lib.base.kotlin.runOnUiThread

class AdmobRewardAdapter(data: AdInfo2) : BaseRewardedAdapter(data) {

    private var rewardedAd: RewardedAd? = null

    override fun isBidEnabled() = true

    override fun doBid() = runOnUiThread {
        loadRewardedAd()
    }

    override fun doLoad() = finishLoadByBidState()

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread { showRewardedAd() }
    }

    fun getAdUnitId() = adInfo.adIdValue

    private fun loadRewardedAd() {
        val unitId = getAdUnitId()
        // The old ad's callback is detached before the ad is dropped, so events from the replaced
        // ad no longer reach fullScreenCallback.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
        val request = AdMobProvider.createAdRequest()
        RewardedAd.load(context, unitId, request, postBidLoadCallback)
    }

    private val postBidLoadCallback = object : RewardedAdLoadCallback() {

        override fun onAdLoaded(ad: RewardedAd) {
            logAdLoadSuccess("PostBid")
            ad.setOnPaidEventListener {
                // valueMicros is divided by 1000, so 2500000 becomes 2500.0, and onShown is
                // reported from this paid event once the price is stored.
                adInfo.cachePrice = (it.valueMicros.toDouble() / 1000)
                onShown()
            }
            val name = ad.responseInfo.loadedAdapterResponseInfo?.run {
                // custom events carry the network name as the prefix of the instance name
                if ("Custom Event" == adSourceName) {
                    // For example, an instance name "Net_Unit" gives the placement "net".
                    adSourceInstanceName.lowercase().split("_").first()
                } else {
                    adSourceName.lowercase()
                }
            }
            if (name != null) {
                setPlacement(name)
            }
            rewardedAd = ad
            // onBidSuccess runs before onLoadSucceeded and passes the cachePrice held at load
            // time.
            onBidSuccess(adInfo.cachePrice)
            onLoadSucceeded()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            logLoadFailed("PostBid.error=$error")
            onBidFailed2()
            onLoadFailed2()
        }
    }

    // region Ad level callbacks

    private fun showRewardedAd() {
        // When rewardedAd is null the error path runs showFallback; otherwise the non-null ad is
        // passed to showLoadedAd.
        rewardedAd.checkAndShowOrError(show = { showLoadedAd(this) }, error = { showFallback() })
    }

    /**
     * With nothing loaded, the load is reported failed and onRewardFailed is still signalled.
     */
    private fun showFallback() {
        onLoadFailed2()
        onRewardFailed()
    }

    private fun showLoadedAd(rewardedAd: RewardedAd) {
        rewardedAd.fullScreenContentCallback = fullScreenCallback
        // The lambda runs when the user earns the reward and reports it through onRewardGranted.
        rewardedAd.show(activity) {
            onRewardGranted()
        }
    }

    private val fullScreenCallback = object : FullScreenContentCallback() {

        override fun onAdShowedFullScreenContent() {

        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            logEvent("onAdFailedToShowFullScreenContent:$adError")
            onLoadFailed2()
            onRewardFailed()
        }

        override fun onAdDismissedFullScreenContent() {
            onCleared()
        }

        override fun onAdImpression() {

        }

        override fun onAdClicked() {
            reportAdClickOnce()
        }
    }

    // endregion

    override fun onDestroy() {
        super.onDestroy()
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    // region Bidding

    fun hasBidders() = AppConfig.admobRewardPrices.isNotEmpty()

    fun showBestBid(extPrice: Double) {
        if (!hasBidders()) {
            onLoadFailed2()
            return
        }

        // Takes the first tier in list order whose price covers postBidPrice plus extPrice. For
        // example, 0.5 + 2.0 = 2.5 against tiers 1.0, 3.0 and 5.0 selects 3.0, and no match falls
        // through to onLoadFailed2.
        val target = AppConfig.admobRewardPrices.firstOrNull { AppConfig.postBidPrice + extPrice <= it.second }
        target?.let {
            val admobBid = AdInfo2.FACTORY.create(AdType.RewardVideo, AdNetwork.AdmobMediation).apply {
                setAdIdAndEcpm(target.first, target.second)
            }
            // NoOpRewardCallback ignores the bid result, so nothing from this request is reported
            // back through showBestBid.
            requestBid(admobBid, NoOpRewardCallback())
        } ?: onLoadFailed2()
    }

    class NoOpRewardCallback : BidListener {
        override fun onBidReady() {

        }

        override fun onBidFailed() {

        }

    }

    // endregion
}
