/*
 * Registers the Algorix network with the mediation layer. It reports whether the network's SDK
 * class is present, initializes that SDK with consent flags and IDs taken from the ad ID string,
 * and creates ad objects for each format. The class-presence check runs once per process and is
 * cached. Each adapter instance copies the result into its enabled flag when it is built.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.AppUtil
import com.nornelix.api.AlxAdSDK

class AlxAdapter : AdProvider() {
    companion object {
        /**
         * Lazy, so the class lookup runs only once; any exception during the lookup counts as
         * unavailable.
         */
        private val sdkLazy = lazy {
            runCatching { AppUtil.canGetClass("com.nornelix.api.AlxAdSDK") }.getOrDefault(false)
        }
        fun isAvailable(): Boolean {
            return sdkLazy.value
        }
    }
    private val adType = AdNetwork.Algorix
    private val enabled = Companion.isAvailable()

    override val network: AdNetwork get() {
        return adType
    }

    override fun initNetworkSdk(adInfo: AdInfo2) {
        val policy = AgePolicy
        val allowed = policy.isAllowed
        if (policy.isAgeVerified()) {
            AlxAdSDK.setSubjectToGDPR(allowed)
        }
        AlxAdSDK.setBelowConsentAge(!allowed)
        AlxAdSDK.setUserConsent(if (allowed) "1" else "0")
        AlxAdSDK.subjectToUSPrivacy("1YNN")
        if (DebugSettings.isDebug) {
            AlxAdSDK.setDebug(true)
        }

        val endpoint = "https://raftingadx.svr.nornelix.com/rtb"
        // The ad ID string packs several values: segments 0, 1 and 2 go to init, and segment 3 is
        // read elsewhere as the interstitial placement.
        val siteId = adInfo.adIdValue.getSplitSegment(0)
        val appId = adInfo.adIdValue.getSplitSegment(1)
        val regionCode = adInfo.adIdValue.getSplitSegment(2)
        // Init is skipped if the SDK already reports itself initialized, so repeated calls do not
        // initialize it again.
        if (!AlxAdSDK.isSDKInit()) {
            AlxAdSDK.init(context, endpoint, siteId, appId, regionCode)
        }
    }

    override fun createBannerAd(adInfo: AdInfo2): AlxBannerAdapter {
        return AlxBannerAdapter(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): AlxInterstitialAdapter {
        return AlxInterstitialAdapter(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): OpenNetworkNative {
        return OpenNetworkNative(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): AlxRewardedVideoAdapter {
        return AlxRewardedVideoAdapter(adInfo)
    }

    override val isEnabled: Boolean get() {
        return enabled
    }


}
