/*
 * Loads and shows a rewarded ad through the Google Mobile Ads SDK and turns its load and
 * full-screen callbacks into BaseAd state changes. doLoad and performShow first run the parent
 * logic, then move onto the UI thread. A load drops any earlier RewardedAd and its callback before
 * requesting a new one. The loaded object stays in rewardedAd until the next load or onDestroy.
 * The content callback is attached just before each show, so click, dismissal, show failure and
 * shown events reach the handlers only for ads shown through showRewardedAd.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.calbetor.lib.base.kotlin.runOnUiThread

/**
 * 基于 Google AdMob SDK 的激励视频广告实现
 *
 * 职责：作为 [BaseRewardedAdapter] 的具体实现，使用 Google Mobile Ads SDK 加载及展示激励视频广告，
 *       并处理 SDK 回调与框架内部 Ad 状态流转。
 */
class AdmobRewardedAd(data: AdInfo2) : BaseRewardedAdapter(data) {

    /**
     * Null until onAdLoaded stores the SDK object; loadNewAd and onDestroy set it back to null.
     */
    private var rewardedAd: RewardedAd? = null

    private val loadCallback = object : RewardedAdLoadCallback() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            logLoadFailed("error=$error")
            handleLoadFailed()
        }

        override fun onAdLoaded(ad: RewardedAd) {
            logAdLoadSuccess()
            handleLoadSucceeded()
            setRewardedAd(ad)   // 持有 SDK 对象，用于后续展示
            // The response id becomes bidId in BaseAd, which reportAdShown sends with the
            // impression event.
            setBidIdValue(ad.responseInfo.responseId)  // 记录竞价响应ID
        }
    }

    private val contentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            handleAdClick()
        }

        override fun onAdDismissedFullScreenContent() {
            handleAdDismissed()
        }

        // A show failure both clears the loaded state and notifies any pending load listener
        // through onLoadFailed2, then reports the reward as failed.
        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            logAdFailure("onAdFailedToShowFullScreenContent:$error")
            handleLoadFailed()
            handleShowFailed()
        }

        override fun onAdShowedFullScreenContent() {
            handleAdShown()
        }

        override fun onAdImpression() {
        }
    }

    /**
     * The callback is detached before the reference is dropped, so the SDK object no longer calls
     * back into this adapter.
     */
    override fun onDestroy() {
        super.onDestroy()
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    // =========================================================================
    // 第一层：进入框架内部
    // =========================================================================

    override fun doLoad() {
        super.doLoad()
        // The SDK load and show calls are both made on the UI thread through runOnUiThread.
        runOnUiThread { loadNewAd() }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread { showWhenReady() }
    }

    // =========================================================================
    // 第二层：工具方法
    // =========================================================================

    fun getAdUnitId(): String = getAdInfo().adIdValue

    private fun setRewardedAd(ad: RewardedAd) {
        rewardedAd = ad
    }

    private fun setBidIdValue(bidIdValue: String?) {
        setBidId(bidIdValue)
    }

    private fun logAdFailure(msg: String) {
        logEvent(msg)
    }

    // =========================================================================
    // 第三层：对外使用的业务方法 (Action)
    // =========================================================================

    private fun showWhenReady() {
        // The show lambda gets the RewardedAd as its receiver. The error path fails the load and
        // also reports a failed reward.
        rewardedAd.checkAndShowOrError(
            show = { showRewardedAd(this) },
            error = { handleLoadFailure() },
        )
    }

    private fun loadNewAd() {
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
        val adRequest = AdMobProvider.createAdRequest()
        // loadCallback is a single shared object, so every load, whether it succeeds or fails,
        // reports back through the same handlers.
        RewardedAd.load(context, getAdUnitId(), adRequest, loadCallback)
    }

    private fun showRewardedAd(ad: RewardedAd) {
        // FullScreenContentCallback 在 RewardedAd 而非 Activity 上，每次展示前绑定
        ad.fullScreenContentCallback = contentCallback
        // The SDK calls this listener when the user earns the reward; the RewardItem is not passed
        // on.
        ad.show(activity, OnUserEarnedRewardListener { rewardItem ->
            onUserEarnedReward(rewardItem)
        })
    }

    private fun handleLoadFailed() {
        onLoadFailed2()
    }

    private fun handleLoadSucceeded() {
        onLoadSucceeded()
    }

    /**
     * Unlike handleLoadFailed, this also calls onRewardFailed, which is why it is used when there
     * is no ad to show.
     */
    private fun handleLoadFailure() {
        onLoadFailed2()
        onRewardFailed()
    }

    private fun handleShowFailed() {
        onRewardFailed()
    }

    private fun handleAdShown() {
        onShown()
    }

    private fun handleAdClick() {
        reportAdClickOnce()
    }

    /**
     * onCleared resets loaded in BaseAd, so a dismissed ad is not treated as usable again.
     */
    private fun handleAdDismissed() {
        onCleared()
    }

    private fun onUserEarnedReward(rewardItem: RewardItem) {
        onRewardGranted()
    }
}
