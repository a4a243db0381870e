/*
 * Wraps a rewarded video SDK object as a bidding adapter. doBid creates the object once and loads
 * it. The load callback reports the bid price and load success, so doLoad only settles the load
 * from the bid state. Showing runs on the UI thread: the video plays only if the object is ready,
 * and otherwise a load failure and a reward failure are reported. A lost bid releases the adapter.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.nornelix.api.AlxRewardVideoAD
import com.nornelix.api.AlxRewardVideoADListener

class AlxRewardVideoAd(data: AdInfo2) : BaseRewardedAdapter(data) {

    private var rewardVideoAd: AlxRewardVideoAD? = null

    private val rewardListener = object : AlxRewardVideoADListener {

        override fun onRewardedVideoAdLoaded(ad: AlxRewardVideoAD?) {
            logAdLoadSuccess()
            // The configured bid price is used when the price expression is null, for example when
            // rewardVideoAd is null.
            val price = rewardVideoAd?.price ?: adInfo.getBidPrice()
            onBidSuccess(price)
            onLoadSucceeded()
        }

        override fun onRewardedVideoAdFailed(ad: AlxRewardVideoAD?, code: Int, msg: String?) {
            logEvent("code=$code,msg=$msg")
            onBidFailed2()
            onLoadFailed2()
        }

        override fun onRewardedVideoAdPlayStart(ad: AlxRewardVideoAD?) {
            onShown()
        }

        override fun onRewardedVideoAdPlayEnd(ad: AlxRewardVideoAD?) { }

        override fun onReward(ad: AlxRewardVideoAD?) {
            onRewardGranted()
        }

        // A playback failure is reported as both a load failure and a reward failure.
        override fun onRewardedVideoAdPlayFailed(ad: AlxRewardVideoAD?, code: Int, msg: String?) {
            onLoadFailed2()
            onRewardFailed()
        }

        override fun onRewardedVideoAdClosed(ad: AlxRewardVideoAD?) {
            onCleared()
        }

        override fun onRewardedVideoAdPlayClicked(ad: AlxRewardVideoAD?) {
            reportAdClickOnce()
        }

    }

    /**
     * Both the base state and the SDK object's own readiness are required.
     */
    override fun isLoaded() = super.isLoaded() && rewardVideoAd?.isReady() == true

    fun getPlacementId() = adInfo.adIdValue.getSplitSegment(3)

    override fun doBid() {
        if (rewardVideoAd == null) {
            rewardVideoAd = AlxRewardVideoAD()
        }
        // The same object is reused across bids, and each bid starts a new load on it.
        rewardVideoAd?.load(context, getPlacementId(), rewardListener)
    }

    override fun isBidEnabled() = true

    private fun showWhenReady() {
        rewardVideoAd.checkAndShowOrError(
            { isReady() },
            { showVideo(activity) },
            { showFailed() }
        )
    }

    private fun showFailed() {
        onLoadFailed2()
        onRewardFailed()
    }

    override fun doLoad() {
        // Loading already happened during the bid, so this step only settles the load from the bid
        // outcome.
        finishLoadByBidState()
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardVideoAd?.destroy()
        rewardVideoAd = null
    }

    override fun onBidResult(isWin: Boolean, price: Double?, errorCode: String?) {
        super.onBidResult(isWin, price, errorCode)
        if (!isWin)
            onRelease()
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread(::showWhenReady)
    }

}
