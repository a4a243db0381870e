/*
 * Registers the Unity Ads network and creates its adapters. initNetworkSdk sets privacy, GDPR and
 * PIPL consent metadata from one AgePolicy flag, commits it, and then initializes the SDK with
 * segment 0 of the ad id as the game id, with debug mode following the test-mode setting. The
 * factory methods return the Unity-specific adapter for banner, interstitial, app-open and
 * rewarded ads.
 */
package com.facebook.internal

import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MetaData

class UnityProvider : AdProvider() {
    override val isEnabled: Boolean = true
    override val network: AdNetwork = AdNetwork.Unity

    override fun initNetworkSdk(adInfo: AdInfo2) {
        // The same flag drives all three consent keys and the privacy mode.
        val pipl = AgePolicy.isAllowed

        val metaData = MetaData(context)
        metaData.set("privacy.consent", pipl)
        metaData.set("gdpr.consent", pipl)
        metaData.set("pipl.consent", pipl)

        if (pipl) {
            metaData.set("privacy.mode", "none")
        } else {
            // Without consent, ads are served in mixed mode as non-behavioral
            metaData.set("privacy.mode", "mixed")
            metaData.set("user.nonbehavioral", true)
        }
        // The metadata is committed before initialize is called.
        metaData.commit()
        UnityAds.initialize(context, adInfo.adIdValue.getSplitSegment(0))
        UnityAds.setDebugMode(SettingsProvider.current().isTestMode())
    }

    override fun createBannerAd(adInfo: AdInfo2): UnityBannerAd {
        return UnityBannerAd(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): UnityAdsAd {
        return UnityAdsAd(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): OpenAdAdapter3 {
        return OpenAdAdapter3(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): UnityNativeAd {
        return UnityNativeAd(adInfo)
    }
}
