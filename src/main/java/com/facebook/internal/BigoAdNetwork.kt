/*
 * Provider for the Bigo network. It is enabled only when the Bigo SDK class can be loaded, and it
 * creates banner, interstitial, open and rewarded adapters for a given AdInfo2. It initializes the
 * SDK with an app id taken from the ad id value. The presence check runs once on first use, and
 * its result is cached for the whole process.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.AppUtil
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig

class BigoAdNetwork : AdProvider() {
    companion object {
        /**
         * Computed on first access and reused afterwards; Kotlin's default lazy mode is
         * synchronized.
         */
        private val sdkPresenceLazy = lazy { canLoadSdkClass() }

        private fun canLoadSdkClass(): Boolean {
            // Any exception thrown by the class lookup becomes false instead of propagating.
            return runCatching {
                AppUtil.canGetClass("sg.bigo.ads.BigoAdSdk")
            }.getOrDefault(false)
        }

        val isSdkPresent: Boolean
            get() = sdkPresenceLazy.value

        // The initialization result is not used.
        private fun onSdkInitialized() {
        }
    }

    /**
     * Read once when the instance is constructed; isEnabled returns this value from then on.
     */
    private val sdkAvailable = isSdkPresent

    override val network: AdNetwork
        get() = AdNetwork.BigoAds

    override val isEnabled: Boolean
        get() = sdkAvailable

    override fun createBannerAd(adInfo: AdInfo2): BannerProvider {
        return BannerProvider(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): BigoInterstitial {
        return BigoInterstitial(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): OpenAdSecondaryAdapter {
        return OpenAdSecondaryAdapter(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): BigoRewardedAdapter {
        return BigoRewardedAdapter(adInfo)
    }

    override fun initNetworkSdk(adInfo: AdInfo2) {
        // The app id is segment 0 of the ad id value.
        val appId = adInfo.adIdValue.getSplitSegment(0)

        val builder = AdConfig.Builder()
        builder.setAppId(appId)
        builder.setDebug(DebugSettings.isDebug)
        // An empty bigo URL skips the host_rules extra entirely.
        if (AppConfig.bigoUrl.isNotEmpty()) {
            builder.addExtra("host_rules", AppConfig.bigoUrl)
        }
        val config = builder.build()

        BigoAdSdk.initialize(context, config, ::onSdkInitialized)
    }
}
