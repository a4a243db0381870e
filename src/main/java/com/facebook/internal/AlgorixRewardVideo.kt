/*
 * Adapts a rewarded video SDK to BaseRewardedAdapter. doLoad builds or reuses one AlxRewardVideoAD
 * and loads it with the slot's ecpm as a bid floor, and the inner listener turns SDK events into
 * base-class callbacks such as onLoadSucceeded, onShown and onRewardGranted. performShow runs on
 * the UI thread and shows only when the SDK reports ready; otherwise it reports both a load
 * failure and a reward failure. onDestroy drops the SDK object, so a later doLoad starts from a
 * fresh one. postBidLoad first checks that all credentials are set, then starts a separate load
 * with a raised price through requestLoad.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.nornelix.api.AlxAdParam
import com.nornelix.api.AlxRewardVideoAD
import com.nornelix.api.AlxRewardVideoADListener

class AlgorixRewardVideo(data: AdInfo2) : BaseRewardedAdapter(data) {
    private var rewardVideoAd: AlxRewardVideoAD? = null
    private val listener = RewardVideoListener()

    override fun doLoad() {
        super.doLoad()

        // The SDK object is created once and reused for later loads until onDestroy clears it.
        if (rewardVideoAd == null) {
            rewardVideoAd = AlxRewardVideoAD()
        }
        // The ecpm goes to the SDK as a string user extra, e.g. 1.5 becomes "1.5".
        val extras = mapOf("bid_floor" to getAdInfo().ecpm.toString())
        val params = AlxAdParam.Builder().setUserExtras(extras).build()
        rewardVideoAd?.load(context, placementId, params, listener)
    }

    val placementId: String
        get() = getAdInfo().adIdValue

    override fun performShow(args: Array<*>) {
        super.performShow(args)

        runOnUiThread {
            rewardVideoAd.checkAndShowOrError({ isReady() }, { showVideo(activity) }) {
                onLoadFailed2()
                onRewardFailed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        rewardVideoAd?.destroy()
        rewardVideoAd = null
    }

    fun postBidLoad(price: Double) {
        logEvent("startPostBidLoad,ecpm=$price")
        if (!hasCredentials()) {
            onLoadFailed2()
            return
        }

        // The request price is the given price plus AppConfig.postBidPrice, e.g. 2.0 plus 0.5
        // gives 2.5.
        val param = AdInfo2.FACTORY.create(AdType.RewardVideo, AdNetwork.Algorix).apply {
            setAdIdAndEcpm(AppConfig.algorixRewardKey, price + AppConfig.postBidPrice)
        }

        requestLoad(param, PostBidCallback())
    }

    override fun isLoaded(): Boolean {
        // Both the base state and the SDK's own readiness must hold, so an ad the SDK no longer
        // reports ready counts as not loaded.
        return super.isLoaded() && rewardVideoAd?.isReady() == true
    }

    fun hasCredentials(): Boolean {
        return AppConfig.algorixAppId.isNotEmpty() &&
                AppConfig.algorixSid.isNotEmpty() &&
                AppConfig.algorixToken.isNotEmpty() &&
                AppConfig.algorixRewardKey.isNotEmpty()
    }

    private inner class RewardVideoListener : AlxRewardVideoADListener {
        override fun onRewardedVideoAdLoaded(ad: AlxRewardVideoAD) {
            // Falls back to getBidPrice when the SDK has no price.
            getAdConfig().cachePrice = getRewardVideoAd()?.price ?: getBidPrice()
            logAdLoadSuccess("p=${getRewardVideoAd()?.price}")
            handleLoaded()
        }

        override fun onRewardedVideoAdFailed(ad: AlxRewardVideoAD, code: Int, msg: String?) {
            logLoadFailed("code=$code,msg=$msg")
            handleFailure()
        }

        override fun onRewardedVideoAdPlayStart(ad: AlxRewardVideoAD) {
            handleShow()
        }

        override fun onRewardedVideoAdPlayClicked(ad: AlxRewardVideoAD) {
            handleClick()
        }

        override fun onRewardedVideoAdPlayEnd(ad: AlxRewardVideoAD) = Unit

        /**
         * A play failure is reported both as a load failure and as a failed reward.
         */
        override fun onRewardedVideoAdPlayFailed(ad: AlxRewardVideoAD, code: Int, msg: String?) {
            handleFailure()
            handlePlayFailure()
        }

        override fun onReward(ad: AlxRewardVideoAD) {
            notifyRewardGranted()
        }

        override fun onRewardedVideoAdClosed(ad: AlxRewardVideoAD) {
            notifyAdClosed()
        }
    }

    private fun AlgorixRewardVideo.getAdConfig() = getAdInfo()
    private fun AlgorixRewardVideo.getRewardVideoAd() = rewardVideoAd
    private fun AlgorixRewardVideo.handleLoaded() = onLoadSucceeded()
    private fun AlgorixRewardVideo.handleFailure() = onLoadFailed2()
    private fun AlgorixRewardVideo.handlePlayFailure() = onRewardFailed()
    private fun AlgorixRewardVideo.handleShow() = onShown()
    private fun AlgorixRewardVideo.handleClick() = reportAdClickOnce()
    private fun AlgorixRewardVideo.notifyRewardGranted() = onRewardGranted()
    private fun AlgorixRewardVideo.notifyAdClosed() = onCleared()
}
