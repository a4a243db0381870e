/*
 * Handles an Alx interstitial that loads during the bid phase: doBid creates the SDK object once
 * and loads into it. On success the listener reports a price and then success; doLoad only settles
 * the result through the bid state. A failed bid releases the adapter. Showing runs on the UI
 * thread and checks isReady first, reporting a load failure instead when the ad is not ready.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.nornelix.api.AlxInterstitialAD
import com.nornelix.api.AlxInterstitialADListener

/**
 * Alx 插屏广告适配器
 *
 * 竞价阶段即加载广告，加载结果通过 AlxInterstitialADListener 回调。
 */
open class AlxInterstitialAdapter2(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialAd: AlxInterstitialAD? = null

    /** 获取广告位 ID */
    open fun getAdUnitId(): String = adInfo.adIdValue.getSplitSegment(3)

    override fun isBidEnabled(): Boolean = true

    /**
     * Needs both the base state and the SDK object to report ready.
     */
    override fun isLoaded() = super.isLoaded() && interstitialAd?.isReady == true

    // 竞价：在此加载广告
    override fun doBid() {
        // The same SDK object is reused across bids until onDestroy clears it.
        if (null == interstitialAd) {
            interstitialAd = AlxInterstitialAD()
        }
        interstitialAd?.load(context, getAdUnitId(), adListener)
    }

    // 加载：广告已在竞价阶段加载
    override fun doLoad() {
        finishLoadByBidState()
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun onBidResult(bidFlag: Boolean, price: Double?, message: String?) {
        // The base class records the result first; a failed bid then calls onRelease.
        super.onBidResult(bidFlag, price, message)
        if (bidFlag.not()) {
            onRelease()
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread { showInterstitialAd() }
    }

    /**
     * 显示插屏广告
     */
    private fun showInterstitialAd() {
        // When isReady is false, onLoadFailed2 is reported instead of showing the ad.
        interstitialAd.checkAndShowOrError(check = { isAdReady(this) },
            show = { showAd(this@AlxInterstitialAdapter2, this) },
            error = { retryAndReload(this) })
    }

    private companion object {

        fun isAdReady(ad: AlxInterstitialAD): Boolean {
            return ad.isReady
        }

        fun showAd(adapter: AlxInterstitialAdapter2, ad: AlxInterstitialAD) {
            ad.show(adapter.activity)
        }


        /**
         * A price is passed on as a bid success through onBidSuccess.
         */
        fun setPrice(adapter: AlxInterstitialAdapter2, price: Double) {
            adapter.onBidSuccess(price = price)
        }

        fun retryAndReload(adapter: AlxInterstitialAdapter2) {
            adapter.onLoadFailed2()
        }

        fun getAdConfig(adapter: AlxInterstitialAdapter2): AdInfo2 = adapter.adInfo

        fun getInterstitialAd(adapter: AlxInterstitialAdapter2): AlxInterstitialAD? = adapter.interstitialAd

        fun notifyAdLoaded(adapter: AlxInterstitialAdapter2) {
            adapter.onLoadSucceeded()
        }


        fun notifyAdClicked(adapter: AlxInterstitialAdapter2) {
            adapter.reportAdClickOnce()
        }

        fun notifyAdClosed(adapter: AlxInterstitialAdapter2) {
            adapter.onCleared()
        }

        fun notifyAdShown(adapter: AlxInterstitialAdapter2) {
            adapter.onShown()
        }

        fun notifyAdLoadFailed(adapter: AlxInterstitialAdapter2) {
            adapter.onLoadFailed2()
        }


        fun notifyAdLoadFailedRetry(adapter: AlxInterstitialAdapter2) {
            adapter.onBidFailed2()
        }
    }

    // 广告加载结果回调
    private val adListener = object : AlxInterstitialADListener {
        override fun onInterstitialAdLoaded() {
            // Uses the SDK's price, or the configured cachePrice when the ad or its price is null.
            // The bid success is reported before the load success.
            logAdLoadSuccess()
            // 广告加载成功
            setPrice(this@AlxInterstitialAdapter2, getInterstitialAd(this@AlxInterstitialAdapter2)?.price
                ?: getAdConfig(this@AlxInterstitialAdapter2).cachePrice)
            notifyAdLoaded(this@AlxInterstitialAdapter2)
        }

        override fun onInterstitialAdLoadFail(code: Int, msg: String?) {
            // A load failure is reported twice: first as a bid failure, then as a load failure.
            logLoadFailed("code=$code,msg=$msg")
            // 加载失败
            notifyAdLoadFailedRetry(this@AlxInterstitialAdapter2)
            notifyAdLoadFailed(this@AlxInterstitialAdapter2)
        }

        override fun onInterstitialAdShow() {
            // 广告展示成功，记录展示
            notifyAdShown(this@AlxInterstitialAdapter2)
        }

        override fun onInterstitialAdClicked() {
            notifyAdClicked(this@AlxInterstitialAdapter2)
        }

        override fun onInterstitialAdClose() {
            // 广告关闭，通知关闭事件
            notifyAdClosed(this@AlxInterstitialAdapter2)
        }

        // The video start and end events trigger no adapter events.
        override fun onInterstitialAdVideoStart() {
        }

        override fun onInterstitialAdVideoEnd() {
        }

        // A video error during playback is reported as a load failure.
        override fun onInterstitialAdVideoError(p0: Int, p1: String?) {
            notifyAdLoadFailed(this@AlxInterstitialAdapter2)
        }
    }

}
