/*
 * Registers the Mintegral bidding network. It takes its availability from MintegralFlags, creates
 * ad objects for each format, and initializes the SDK with the first two segments of the ad ID.
 */
package com.facebook.internal

import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.MBridgeSDKFactory

class MintegralBidAdapter : AdProvider() {
    private val adType = AdNetwork.MintegralBid
    private val enabled = MintegralFlags.isAvailable

    override val network: AdNetwork get() {
        return adType
    }

    override fun initNetworkSdk(adInfo: AdInfo2) {
        // Segment 0 is the app key and segment 1 the app ID, which is the reverse of
        // getMBConfigurationMap's (appId, appKey) argument order.
        val appKey = adInfo.adIdValue.getSplitSegment(0)
        val appId = adInfo.adIdValue.getSplitSegment(1)
        val sdk: MBridgeSDK = MBridgeSDKFactory.getMBridgeSDK()

        val policy = AgePolicy
        // Consent is set only after age is verified: 1 if allowed and 0 if not, applied to both
        // the private-info type and the consent status.
        if (policy.isAgeVerified()) {
            val type = if (policy.isAllowed) 1 else 0
            sdk.setUserPrivateInfoType(context, "authority_all_info", type)
            sdk.setConsentStatus(context, type)
        }
        sdk.init(sdk.getMBConfigurationMap(appId, appKey), context)
    }

    override fun createBannerAd(adInfo: AdInfo2): MBridgeBannerBidAd {
        return MBridgeBannerBidAd(adInfo)
    }
    override fun createInterstitialAd(adInfo: AdInfo2): MintegralBidInterstitial {
        return MintegralBidInterstitial(adInfo)
    }
    override fun createOpenAd(adInfo: AdInfo2): OpenNetworkAd {
        return OpenNetworkAd(adInfo)
    }
    override fun createRewardAd(adInfo: AdInfo2): MintegralBidRewardVideo {
        return MintegralBidRewardVideo(adInfo)
    }

    override val isEnabled: Boolean get() {
        return enabled
    }
}
