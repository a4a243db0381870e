/*
 * Registers the Audience Network as an ad provider that is always enabled. initNetworkSdk starts
 * the Audience Network and BiddingKit SDKs, and each create method returns the adapter for one ad
 * format built from the given AdInfo2.
 */
package com.facebook.internal

import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.biddingkit.bridge.BiddingKit

class FacebookAdapter : AdProvider() {
    override val isEnabled: Boolean
        get() = true
    override val network = AdNetwork.Facebook

    public override fun initNetworkSdk(adInfo: AdInfo2) {
        // Passes an empty data-processing options array before the SDK is initialized.
        AdSettings.setDataProcessingOptions(arrayOf<String>())

        // Debug flags are set before the SDKs are initialized below.
        if (isDebugMode) {
            AdSettings.turnOnSDKDebugger(context)
            BiddingKit.setDebugBuild(true)
        }

        AudienceNetworkAds.initialize(context)
        BiddingKit.init(context)
    }

    override fun createBannerAd(adInfo: AdInfo2): FacebookBannerAdapter {
        return FacebookBannerAdapter(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): FacebookInterstitialAdapter {
        return FacebookInterstitialAdapter(adInfo)
    }

    override fun createInGameAd(adInfo: AdInfo2): FacebookInGameAd {
        return FacebookInGameAd(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): OpenAdController {
        return OpenAdController(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): RewardedProvider {
        return RewardedProvider(adInfo)
    }

    companion object {
        /**
         * Read from SettingsProvider on every access rather than cached.
         */
        val isDebugMode: Boolean
            /**
             * 是否是调试模式
             */
            get() = SettingsProvider.current().isDebug()
    }
}
