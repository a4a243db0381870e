/*
 * Banner adapter that lazily builds one AlxBannerView, places it in the banner container and loads
 * it for the placement id. The listener maps the SDK's load, error and click callbacks onto the
 * base class's reporting and state methods. onDestroy detaches, destroys and drops the view, so
 * the next load builds a fresh one.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.nornelix.api.AlxBannerView
import com.nornelix.api.AlxBannerViewAdListener

class AlxBannerAdapter(adInfo: AdInfo2) : BannerAdView(adInfo) {
    private var bannerView: AlxBannerView? = null
    private fun loadBanner() {
        if (bannerView == null) {
            val newAdView = AlxBannerView(context).apply {
                // These settings are applied only when the view is created, since later loads
                // reuse the same view.
                setBannerRefresh(0)
                setBannerCanClose(false)
            }

            bannerView = newAdView
        }

        // The view is added into the container on every load, whether new or reused.
        addAdViewIntoBannerView(bannerView, true)
        bannerView?.loadAd(placementId, bannerListener)
    }

    private val bannerListener = object : AlxBannerViewAdListener {
        override fun onAdLoaded() {
            logAdLoadSuccess()
            onLoadSucceeded()
        }

        override fun onAdError(code: Int, message: String) {
            logLoadFailed("code=$code,msg=$message")
            onLoadFailed2()
        }

        override fun onAdShow() {
        }

        override fun onAdClose() {
        }

        override fun onAdClicked() {
            reportAdClickOnce()
        }
    }

    override fun isLoaded(): Boolean {
        // A null view, or one not reporting ready, gives false even when the base state is loaded.
        return super.isLoaded() && bannerView?.isReady == true
    }

    override fun doLoad() {
        // loadBanner creates Android views, so it is posted to the UI thread.
        runOnUiThread(::loadBanner)
    }

    val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(3)

    override fun onDestroy() {
        super.onDestroy()
        bannerView?.removeFromParent()
        bannerView?.destroy()
        bannerView = null
    }
}
