/*
 * Provider for the PubMatic OpenWrap bidder. It reports AdNetwork.PubmaticBid and takes its
 * enabled state from ExperimentFlags when it is created. It builds the PubMatic banner,
 * interstitial, open and rewarded adapters for a given AdInfo2. initNetworkSdk hands the store URL
 * to OpenWrapSDK.
 */
package com.facebook.internal

import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import java.net.URL

class PubmaticBidAdapter : AdProvider() {
    private val bidderType = AdNetwork.PubmaticBid
    /**
     * Read once at construction, so later flag changes do not affect isEnabled.
     */
    private val enabled = ExperimentFlags.isSdkEnabled()

    override val network: AdNetwork get() {
        return bidderType
    }

    override fun initNetworkSdk(adInfo: AdInfo2) {
        val applicationInfo = POBApplicationInfo()
        // A malformed shopUrl makes URL throw; runCatching swallows the error and the info is set
        // without a store URL.
        kotlin.runCatching {
            applicationInfo.storeURL = URL(AppConfig.shopUrl)
        }
        OpenWrapSDK.setApplicationInfo(applicationInfo)
    }

    override val isEnabled: Boolean get() {
        return enabled
    }


    override fun createBannerAd(adInfo: AdInfo2): PubMaticBannerController {
        return PubMaticBannerController(adInfo)
    }


    override fun createInterstitialAd(adInfo: AdInfo2): PubmaticInterstitialProvider {
        return PubmaticInterstitialProvider(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): OpenAppAd {
        return OpenAppAd(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): RewardedPobAdapter {
        return RewardedPobAdapter(adInfo)
    }
}
