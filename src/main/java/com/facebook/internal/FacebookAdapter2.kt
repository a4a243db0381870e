package com.facebook.internal

import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.biddingkit.bridge.BiddingKit

class FacebookAdapter2: AdProvider() {
    override fun getNetwork(): AdNetwork = AdNetwork.FullFacebook

    override val isEnabled: Boolean = true

    override fun initNetworkSdk(adInfo: AdInfo2) {
        AdSettings.setDataProcessingOptions(arrayOf())
        if (DebugSettings.getInstance().isTestMode()) {
            AdSettings.turnOnSDKDebugger(getAppContext())
            BiddingKit.setDebugBuild(true)
        }

        AudienceNetworkAds.initialize(getAppContext())
        BiddingKit.init(getAppContext())
    }

    override fun createOpenAd(adInfo: AdInfo2): OpenAdapterAlt {
        return OpenAdapterAlt(adInfo)
    }

    override fun createBannerAd(adInfo: AdInfo2): FacebookNativeBanner {
        return FacebookNativeBanner(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): FacebookNativeAdLoader {
        return FacebookNativeAdLoader(adInfo)
    }
}
