/*
 * Loads and shows a Bigo rewarded video. Each doLoad destroys any held ad and loads a new one for
 * the slotId through a freshly built loader. On success, the listener attaches the interaction
 * listener, stores the ad, records its creative id as the bid id and reports success. Interaction
 * callbacks then map impression, reward, close, click and error to base-class events. If showing
 * fails, a reward failure is reported first and a load failure second.
 */
package com.facebook.internal

import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.RewardAdInteractionListener
import sg.bigo.ads.api.RewardVideoAd
import sg.bigo.ads.api.RewardVideoAdLoader
import sg.bigo.ads.api.RewardVideoAdRequest

/**
 * Bigo 激励广告适配器
 *
 * 按 slotId 创建请求并加载、展示激励视频广告。
 */
class BigoRewardedAdapter(data: AdInfo2) : BaseRewardedAdapter(data) {

    private var rewardVideoAd: RewardVideoAd? = null

    /** 获取 Bigo 广告位 ID（slotId） */
    val slotId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    override fun doLoad() {
        super.doLoad()
        // Clearing the old ad before a new load means at most one ad is held.
        destroyAd()

        val request = RewardVideoAdRequest.Builder()
            .withSlotId(slotId)
            .build()

        val adLoader = RewardVideoAdLoader.Builder()
            .withAdLoadListener(adLoadListener)
            .build()

        adLoader.loadAd(request)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyAd()
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // Only show and error handlers are given, with no readiness check of the adapter's own.
        rewardVideoAd.checkAndShowOrError(
            show = { showRewardVideo(this) },
            error = { retryAndReload(this) }
        )
    }

    private fun destroyAd() {
        rewardVideoAd?.destroy()
        rewardVideoAd = null
    }

    private companion object {
        fun showRewardVideo(ad: RewardVideoAd) {
            ad.show()
        }

        /**
         * onRewardFailed is called before onLoadFailed2, the same order as the AppLovin adapter uses.
         */
        fun retryAndReload(adapter: BigoRewardedAdapter) {
            adapter.onRewardFailed()
            adapter.onLoadFailed2()
        }

        fun getAdConfig(adapter: BigoRewardedAdapter): AdInfo2 = adapter.adInfo

        fun setCreativeId(adapter: BigoRewardedAdapter, creativeId: String?) {
            adapter.setBidId(creativeId)
        }

        fun setRewardVideoAd(adapter: BigoRewardedAdapter, ad: RewardVideoAd) {
            adapter.rewardVideoAd = ad
        }

        fun notifyAdLoadedRetry(adapter: BigoRewardedAdapter) {
            adapter.onLoadSucceeded()
        }

        fun notifyAdError(adapter: BigoRewardedAdapter) {
            adapter.onLoadFailed2()
        }

        fun destroyAdFromListener(adapter: BigoRewardedAdapter) {
            adapter.destroyAd()
        }

        fun notifyAdImpression(adapter: BigoRewardedAdapter) {
            adapter.onShown()
        }

        /** 激励发放（回调处使用激励广告的奖励方法 onRewardGranted()） */
        fun notifyAdRewarded(adapter: BigoRewardedAdapter) {
            adapter.onRewardGranted()
        }

        fun notifyAdClosed(adapter: BigoRewardedAdapter) {
            adapter.onCleared()
        }

        fun notifyAdClicked(adapter: BigoRewardedAdapter) {
            adapter.reportAdClickOnce()
        }

        fun getInteractionListener(adapter: BigoRewardedAdapter): RewardAdInteractionListener {
            return adapter.interactionListener
        }
    }

    private val adLoadListener = object : AdLoadListener<RewardVideoAd> {
        override fun onAdLoaded(ad: RewardVideoAd) {
            logAdLoadSuccess()
            // Destroys the previously stored ad before the new one replaces it.
            destroyAdFromListener(this@BigoRewardedAdapter)
            // The listener is attached before the ad is stored, so events from show reach this
            // adapter.
            ad.setAdInteractionListener(getInteractionListener(this@BigoRewardedAdapter))
            setRewardVideoAd(this@BigoRewardedAdapter, ad)
            // The creative id becomes the bid id; the base class receives it before the success
            // event.
            setCreativeId(this@BigoRewardedAdapter, ad.creativeId)
            notifyAdLoadedRetry(this@BigoRewardedAdapter)
        }

        override fun onError(error: AdError) {
            logLoadFailed("code=${error.code},msg=${error.message}")
            // isNoFill is true only for that one error code and false for all others.
            getAdConfig(this@BigoRewardedAdapter).isNoFill = error.code == 1004
            notifyAdError(this@BigoRewardedAdapter)
        }
    }

    /**
     * This listener is read only when an ad loads, by which time the property is initialised.
     */
    private val interactionListener = object : RewardAdInteractionListener {
        override fun onAdImpression() {
            notifyAdImpression(this@BigoRewardedAdapter)
        }

        override fun onAdRewarded() {
            // 回调处使用激励广告的奖励方法 onRewardGranted()
            notifyAdRewarded(this@BigoRewardedAdapter)
        }

        override fun onAdClosed() {
            notifyAdClosed(this@BigoRewardedAdapter)
        }

        override fun onAdClicked() {
            notifyAdClicked(this@BigoRewardedAdapter)
        }

        // An error after loading is reported as a load failure.
        override fun onAdError(error: AdError) {
            notifyAdError(this@BigoRewardedAdapter)
        }

        override fun onAdOpened() {
            // 广告打开，暂不处理
        }
    }
}
