/*
 * Loads a 320x50 Pangle banner and places it in the host banner view. On the UI thread, doLoad
 * destroys any previous banner and requests a new one. On success the ad gets interactionListener,
 * is stored, and has its view attached before success is reported. A load error records no-fill
 * and reports failure.
 */
package com.facebook.internal

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.calbetor.lib.base.kotlin.runOnUiThread

class PangleBannerLoader(data: AdInfo2) : BannerAdView(data) {

    private var bannerAd: PAGBannerAd? = null
    private val bannerLoadListener = object : PAGBannerAdLoadListener {
        override fun onError(code: Int, message: String) {
            logLoadFailed("code=$code,msg=$message")
            // Only code 20001 is treated as no-fill; any other code leaves isNoFill false.
            adInfo.isNoFill = code == 20001
            onLoadFailed2()
        }

        override fun onAdLoaded(ad: PAGBannerAd) {
            logAdLoadSuccess()
            // Attaching the view and reporting success are moved to the UI thread rather than run
            // on whatever thread delivers the load callback.
            runOnUiThread {
                ad.setAdInteractionListener(interactionListener)
                bannerAd = ad
                addAdViewIntoBannerView(bannerAd?.bannerView, true)
                onLoadSucceeded()
            }
        }
    }
    private val interactionListener = object : PAGBannerAdInteractionListener {
        override fun onAdShowed() {}
        override fun onAdClicked() {
            reportAdClickOnce()
        }

        override fun onAdDismissed() {}
    }

    override fun doLoad() {
        runOnUiThread {
            destroyBanner()
            val size = PAGBannerSize.BANNER_W_320_H_50
            val request = PAGBannerRequest(size)
            PAGBannerAd.loadAd(adUnitId, request, bannerLoadListener)
        }
    }

    private val adUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    override fun onDestroy() {
        super.onDestroy()
        destroyBanner()
    }

    private fun destroyBanner() {
        // The banner view is removed from its parent before destroy, and bannerAd is cleared so a
        // repeat call does nothing.
        bannerAd?.bannerView.removeFromParent()
        bannerAd?.destroy()
        bannerAd = null
    }
}
