/*
 * Shows a Unity Ads 320x50 banner. doLoad, on the UI thread, destroys any previous banner, creates
 * a BannerView for the second $-separated segment of the ad id, adds it to the banner container
 * and loads it. bannerListener reports load success, load failure with no-fill tracking, and
 * clicks to the base class, and ignores shown and left-application events. Each reload and
 * onDestroy detach and destroy the current view.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.unity3d.services.banners.BannerErrorCode
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

class UnityBannerAd(data: AdInfo2) : BannerAdView(data) {

    private var bannerView: BannerView? = null

    val placementId get() = adInfo.adIdValue.getSplitSegment(1)

    override fun doLoad() {
        runOnUiThread {
            // Destroying first means each load holds and attaches only one banner view.
            destroyBanner()
            // Unity banner size: 320x50
            val view = BannerView(activity, placementId, UnityBannerSize(320, 50)).apply {
                listener = bannerListener
            }
            bannerView = view
            addAdViewIntoBannerView(view)
            bannerView?.load()
        }
    }

    private val bannerListener = object : BannerView.IListener {
        override fun onBannerLoaded(bannerAdView: BannerView?) {
            logAdLoadSuccess()
            onLoadSucceeded()
        }

        override fun onBannerFailedToLoad(bannerAdView: BannerView?, errorInfo: BannerErrorInfo?) {
            logLoadFailed("code=${errorInfo?.errorCode},msg=${errorInfo?.errorMessage}")
            // A null errorInfo makes the comparison false, so isNoFill is set only for an explicit
            // NO_FILL code.
            adInfo.isNoFill = errorInfo?.errorCode == BannerErrorCode.NO_FILL
            onLoadFailed2()
        }

        override fun onBannerClick(bannerAdView: BannerView?) {
            reportAdClickOnce()
        }

        override fun onBannerShown(bannerAdView: BannerView?) {}
        override fun onBannerLeftApplication(bannerAdView: BannerView?) {}
    }

    private fun destroyBanner() {
        // The extension accepts a null receiver, so no safe call is needed here.
        bannerView.removeFromParent()
        bannerView?.destroy()
        bannerView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyBanner()
    }
}
