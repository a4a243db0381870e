/*
 * Sets up the full Facebook network: it starts Audience Network and BiddingKit, with debugging
 * turned on in test mode. It also supplies the open ad, the native banner and a native
 * interstitial loader that bids through BiddingKit.
 */
package com.facebook.internal

import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.biddingkit.bridge.BiddingKit

class FacebookAdapter2: AdProvider() {
    override val network = AdNetwork.FullFacebook

    override val isEnabled: Boolean = true

    override fun initNetworkSdk(adInfo: AdInfo2) {
        // Data processing options are set to an empty array before either SDK is initialized.
        AdSettings.setDataProcessingOptions(arrayOf())
        if (SettingsProvider.current().isTestMode()) {
            AdSettings.turnOnSDKDebugger(context)
            BiddingKit.setDebugBuild(true)
        }

        AudienceNetworkAds.initialize(context)
        BiddingKit.init(context)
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
