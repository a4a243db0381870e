/*
 * Registers the Pangle bidding network. It takes its availability from TikTokFlags, creates ad
 * objects for each format, and initializes the PAG SDK on the UI thread with the app ID from
 * segment 0 of the ad ID.
 */
package com.facebook.internal

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.calbetor.lib.base.kotlin.runOnUiThread

class TikTokBidAdapter: AdProvider() {
    private val adType = AdNetwork.TikTokBid
    private val enabled = TikTokFlags.isAvailable

    override val network: AdNetwork get() {
        return adType
    }

    override fun initNetworkSdk(adInfo: AdInfo2) {
        // Init is posted to the UI thread, so it may finish after this method has returned.
        runOnUiThread { initTikTok(adInfo) }
    }

    override fun createBannerAd(adInfo: AdInfo2): PangleBannerAd {
        return PangleBannerAd(adInfo)
    }
    override fun createInterstitialAd(adInfo: AdInfo2): PangleInterstitialAd {
        return PangleInterstitialAd(adInfo)
    }
    override fun createOpenAd(adInfo: AdInfo2): OpenNetworkBanner {
        return OpenNetworkBanner(adInfo)
    }
    override fun createRewardAd(adInfo: AdInfo2): RewardedAdController {
        return RewardedAdController(adInfo)
    }

    private fun initTikTok(data: AdInfo2) {
        val appId = data.adIdValue.getSplitSegment(0)
        val config = PAGConfig.Builder().apply {
            appId(appId)
            // Debug logging follows the app's debug flag, and ads are set to render with a
            // TextureView.
            debugLog(DebugSettings.isDebug)
            useTextureView(true)
        }.build()

        PAGSdk.init(context, config, TikTokInitCallback())
    }

    /**
     * Both init outcomes are ignored, so nothing here waits for or reacts to the SDK becoming
     * ready.
     */
    class TikTokInitCallback : PAGSdk.PAGInitCallback {
        override fun success() {
            // Initialization successful
        }
        override fun fail(code: Int, message: String) {
            // Initialization failed
        }
    }

    override val isEnabled: Boolean get() {
        return enabled
    }
}
