/*
 * Loads and shows an AppLovin incentivized interstitial. doLoad creates an instance for the zone
 * and preloads it; the result goes to the base class. performShow checks isAdReadyToDisplay and
 * passes four listeners. The reward outcome comes from the playback listener: a fully watched
 * video grants the reward, anything else fails it. A rejected reward and a failed load both reach
 * onLoadFailed2; clicks go through reportAdClickOnce.
 */
package com.facebook.internal

import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinErrorCodes
import com.applovin.sdk.AppLovinSdk

/**
 * AppLovin 激励广告适配器
 *
 * 使用 AppLovin 的 AppLovinIncentivizedInterstitial 加载和展示激励广告。
 */
class RewardedAdAdapter(data: AdInfo2) : BaseRewardedAdapter(data) {

    private var incentivizedAd: AppLovinIncentivizedInterstitial? = null

    /** 获取 AppLovin 广告位 ID（zoneId） */
    val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    /**
     * Both the base state and the SDK instance must report ready.
     */
    override fun isLoaded(): Boolean
        = super.isLoaded() && incentivizedAd?.isAdReadyToDisplay == true

    override fun doLoad() {
        super.doLoad()
        // A new instance is created on every load; the previous reference is simply replaced.
        val ad = AppLovinIncentivizedInterstitial.create(placementId, AppLovinSdk.getInstance(context))
        incentivizedAd = ad
        // The safe call skips preloading if create returns null.
        ad?.preload(zoneLoadListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the reference is dropped here.
        incentivizedAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // If the ad is not ready, onRewardFailed is reported and then onLoadFailed2.
        incentivizedAd.checkAndShowOrError(
            check = { isAdReady(this) },
            show = { showAd(this@RewardedAdAdapter, this) },
            error = { retryAndReload(this) }
        )
    }

    private companion object {
        fun isAdReady(ad: AppLovinIncentivizedInterstitial): Boolean = ad.isAdReadyToDisplay

        fun showAd(adapter: RewardedAdAdapter, ad: AppLovinIncentivizedInterstitial) {
            // Each of the four listener fields is handed to the SDK for this show.
            ad.show(adapter.context, adapter.rewardListener, adapter.playbackListener, adapter.displayListener, adapter.clickListener)
        }

        /**
         * onRewardFailed is called before onLoadFailed2, and this order is kept for every show failure.
         */
        fun retryAndReload(adapter: RewardedAdAdapter) {
            adapter.onRewardFailed()
            adapter.onLoadFailed2()
        }

        fun getAdConfig(adapter: RewardedAdAdapter): AdInfo2 = adapter.adInfo

        fun notifyAdLoaded(adapter: RewardedAdAdapter) {
            adapter.onLoadSucceeded()
        }

        fun notifyAdClosed(adapter: RewardedAdAdapter) {
            // Despite its name, this reports onLoadFailed2. It is used for load failures and for
            // rejected rewards.
            adapter.onLoadFailed2()
        }

        /** 激励发放（回调处使用激励广告的奖励方法 onRewardGranted()） */
        fun notifyRewardGranted(adapter: RewardedAdAdapter) {
            adapter.onRewardGranted()
        }

        fun notifyRewardRejected(adapter: RewardedAdAdapter) {
            adapter.onRewardFailed()
        }

        fun notifyAdDisplayed(adapter: RewardedAdAdapter) {
            adapter.onShown()
        }

        fun notifyAdHidden(adapter: RewardedAdAdapter) {
            adapter.onCleared()
        }

        /**
         * Used by the click listener; the ad argument is ignored.
         */
        fun onAdLoadedRetry(adapter: RewardedAdAdapter, ad: AppLovinAd) {
            adapter.reportAdClickOnce()
        }
    }

    // AppLovin 激励广告加载结果回调
    private val zoneLoadListener = object : AppLovinAdLoadListener {
        override fun adReceived(ad: AppLovinAd) {
            // The load is logged before the success callback, as in the other adapters.
            logAdLoadSuccess()
            // 广告加载成功
            notifyAdLoaded(this@RewardedAdAdapter)
        }

        override fun failedToReceiveAd(errorCode: Int) {
            logLoadFailed("error=$errorCode")
            // 加载失败
            getAdConfig(this@RewardedAdAdapter).isNoFill = errorCode == AppLovinErrorCodes.NO_FILL
            notifyAdClosed(this@RewardedAdAdapter)
        }
    }

    private val rewardListener = object : AppLovinAdRewardListener {
        // A verified reward triggers nothing here; granting is decided in videoPlaybackEnded.
        override fun userRewardVerified(ad: AppLovinAd, response: MutableMap<String, String>?) {
        }

        // Going over quota triggers no adapter event.
        override fun userOverQuota(ad: AppLovinAd, response: MutableMap<String, String>?) {
            // 用户超出配额
        }

        // A rejected reward is reported through onLoadFailed2. A failed validation request goes
        // through onRewardFailed instead.
        override fun userRewardRejected(ad: AppLovinAd, response: MutableMap<String, String>?) {
            // 奖励被拒
            notifyAdClosed(this@RewardedAdAdapter)
        }

        override fun validationRequestFailed(ad: AppLovinAd, responseCode: Int) {
            // 验证请求失败
            notifyRewardRejected(this@RewardedAdAdapter)
        }
    }

    private val playbackListener = object : AppLovinAdVideoPlaybackListener {
        override fun videoPlaybackBegan(ad: AppLovinAd) {
            // 视频开始播放
        }

        // Only fullyWatched is consulted; percentViewed is not.
        override fun videoPlaybackEnded(ad: AppLovinAd, percentViewed: Double, fullyWatched: Boolean) {
            // 视频播放结束
            if (fullyWatched) {
                // 用户看完视频，可以发放奖励
                notifyRewardGranted(this@RewardedAdAdapter)
            } else {
                // 用户未看完，不发放奖励
                notifyRewardRejected(this@RewardedAdAdapter)
            }
        }
    }

    private val displayListener = object : AppLovinAdDisplayListener {
        override fun adDisplayed(ad: AppLovinAd) {
            // 广告展示成功，记录展示
            notifyAdDisplayed(this@RewardedAdAdapter)
        }

        override fun adHidden(ad: AppLovinAd) {
            // 广告关闭，通知关闭事件
            notifyAdHidden(this@RewardedAdAdapter)
        }
    }

    /**
     * Clicks are reported through reportAdClickOnce.
     */
    private val clickListener = AppLovinAdClickListener { ad ->
        // 广告被点击
        onAdLoadedRetry(this, ad)
    }


}
