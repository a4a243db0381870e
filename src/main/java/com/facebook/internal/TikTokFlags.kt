/*
 * Registers the TikTok network, backed by the Pangle (PAG) SDK, and supplies the adapter for each
 * ad format. initNetworkSdk posts SDK setup to the UI thread, where the app id is read from
 * segment 0 of the ad id. A config is built with texture view enabled and debug logging tied to
 * DebugSettings, and then passed to PAGSdk.init.
 */
package com.facebook.internal

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.calbetor.lib.base.kotlin.runOnUiThread

class TikTokFlags : AdProvider() {

    /**
     * The companion's enabled is the constant true, so available, and with it isEnabled, is always
     * true.
     */
    val available = isAvailable

    override val network: AdNetwork get() {
        return AdNetwork.TikTok
    }

    override val isEnabled: Boolean get() {
        return available
    }

    override fun initNetworkSdk(adInfo: AdInfo2) {
        // SDK initialization runs on the UI thread, whatever thread calls this.
        runOnUiThread {
            initTikTok(adInfo)
        }
    }

    override fun createBannerAd(adInfo: AdInfo2): PangleBannerLoader {
        return PangleBannerLoader(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): PangleInterstitialAdapter {
        return PangleInterstitialAdapter(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): OpenAdLoader2 {
        return OpenAdLoader2(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): PangleRewardedAdapter {
        return PangleRewardedAdapter(adInfo)
    }

    /**
     * Both callbacks are empty, so the outcome of initialization is not recorded.
     */
    class TikTokInitCallback : PAGSdk.PAGInitCallback {
        override fun fail(p0: Int, p1: String?) {
        }

        override fun success() {
        }
    }

    companion object {
        private val enabled = true

        /**
         * This is declared as an extension in the companion, so it uses the context of the
         * TikTokFlags instance it is called on.
         */
        private fun TikTokFlags.initTikTok(adInfo: AdInfo2) {
            val appId = adInfo.adIdValue.getSplitSegment(0)
            val config = PAGConfig.Builder()
                .appId(appId)
                .debugLog(DebugSettings.isDebug)
                .useTextureView(true)
                .build()
            PAGSdk.init(context, config, TikTokInitCallback())
        }

        val isAvailable get() = enabled
    }
}
