/*
 * Loads a single 320x50 PubMatic banner. doLoad runs on the UI thread, tears down any previous
 * view, builds a POBBannerView from three segments of adIdValue and adds it to the banner
 * container before loading. The listener maps receipt, failure and app leaving onto the base
 * class's success, failure and click reporting. bannerView is the only state, and destroyBanner
 * clears it on reload and on destroy.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView

/**
 * PubMatic横幅广告适配器
 * 处理PubMatic横幅广告的加载和管理
 */
class PubMaticBannerAdapter(data: AdInfo2) : BannerAdView(data) {

    // PubMatic横幅视图实例
    private var bannerView: POBBannerView? = null

    /**
     * Index 1 of adIdValue, parsed in doLoad as the PubMatic profile id.
     */
    val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    /**
     * PubMatic横幅事件监听器
     */
    private val listener: POBBannerView.POBBannerViewListener =
        object : POBBannerView.POBBannerViewListener {
            override fun onAdReceived(banner: POBBannerView) {
                // On receipt the load is logged before the bid id is read and success is reported.
                this@PubMaticBannerAdapter.logAdLoadSuccess()
                val bid = banner.bid

                // 设置竞价ID
                setBidId(bid?.creativeId)
                onLoadSucceeded()
            }

            override fun onAdFailed(banner: POBBannerView, error: POBError) {
                logLoadFailed("code=" + error.errorCode + ",msg=" + error.errorMessage)
                onLoadFailed2()
            }

            // Leaving the app is what gets reported as the click, at most once.
            override fun onAppLeaving(banner: POBBannerView) {
                reportAdClickOnce()
            }
        }

    /**
     * 销毁横幅实例
     */
    private fun destroyBanner() {
        // With no banner, both the removal and the destroy step do nothing.
        val view = bannerView
        // 移除视图
        if (view != null) {
            view.removeFromParent()
        }

        // 销毁视图
        bannerView?.destroy()
        bannerView = null
    }

    /**
     * 执行加载
     */
    override fun doLoad() {
        runOnUiThread {
            destroyBanner()

            val publisherId = adInfo.adIdValue.getSplitSegment(0)

            // A segment that is not an integer becomes 0 when init is called below.
            val profileId = placementId.toIntOrNull()

            val adUnitId = adInfo.adIdValue.getSplitSegment(2)

            // 创建并初始化横幅
            bannerView = POBBannerView(context).apply {
                init(publisherId, profileId ?: 0, adUnitId, POBAdSize.BANNER_SIZE_320x50)
                setListener(this@PubMaticBannerAdapter.listener)
                // Auto refresh is paused, so the view does not refresh on its own timer.
                pauseAutoRefresh()
            }

            // 添加视图
            addAdViewIntoBannerView(bannerView!!)
            // The view is added to the container before loadAd is called.
            bannerView?.loadAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyBanner()
    }
}
