package com.facebook.internal

import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import java.net.URL

/**
 * Provider entry for the Pubmatic bidder, creating one adapter per ad format.
 */
class PubmaticBidAdapter : AdProvider() {
    private val bidderType = AdNetwork.PubmaticBid
    /**
     * Read once when the provider is built; later flag changes are not seen.
     */
    private val enabled = ExperimentFlags.isPubmaticEnabled()

    override fun getNetwork(): AdNetwork {
        return bidderType
    }

    override fun initNetworkSdk(adInfo: AdInfo2) {
        val applicationInfo = POBApplicationInfo()
        // A malformed store URL is ignored and the application info is set without it.
        kotlin.runCatching {
            applicationInfo.storeURL = URL(AppConfig.getStoreUrl())
        }
        OpenWrapSDK.setApplicationInfo(applicationInfo)
    }

    override fun isEnabled(): Boolean {
        return enabled
    }


    override fun createBannerAd(adInfo: AdInfo2): PubmaticBannerAdapter {
        return PubmaticBannerAdapter(adInfo)
    }


    override fun createInterstitialAd(adInfo: AdInfo2): PubmaticInterstitialProvider {
        return PubmaticInterstitialProvider(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): PubmaticOpenAdapter {
        return PubmaticOpenAdapter(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): RewardedPobAdapter {
        return RewardedPobAdapter(adInfo)
    }
}
