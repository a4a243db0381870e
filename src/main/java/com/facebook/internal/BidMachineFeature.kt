/*
 * Sets up BidMachine as an ad provider that is enabled only when the BidMachine SDK class can be
 * found at runtime. initNetworkSdk sets privacy flags from AgePolicy, then initializes the SDK
 * with a source id from the ad id. Each create method returns a new adapter for banner,
 * interstitial, open or rewarded ads.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.AppUtil
import io.bidmachine.BidMachine
import io.bidmachine.core.Logger

class BidMachineFeature : AdProvider() {

    override val network = AdNetwork.BidMachine

    override val isEnabled: Boolean =
        isAvailable()

    companion object {

        // The class lookup runs once, on the first isAvailable call, and its result is cached
        // after that.
        private val lazyAvailable: Lazy<Boolean> =
            lazy(::isBidMachineAvailable)

        fun isAvailable(): Boolean = lazyAvailable.value

        // Any Throwable from the lookup, such as a missing class error, counts as unavailable.
        private fun isBidMachineAvailable(): Boolean = try {
            AppUtil.canGetClass("io.bidmachine.BidMachine")
        } catch (e: Throwable) {
            false
        }
    }

    override fun initNetworkSdk(adInfo: AdInfo2) {
        val sourceId = adInfo.adIdValue.getSplitSegment(0)

        // GDPR subject and consent are set only after age is verified, but COPPA is set from
        // AgePolicy.isAllowed in every case.
        if (AgePolicy.isAgeVerified()) {
            BidMachine.setSubjectToGDPR(AgePolicy.isAllowed)
            BidMachine.setConsentConfig(AgePolicy.isAllowed, null)
        }
        BidMachine.setCoppa(AgePolicy.isAllowed)

        BidMachine.initialize(context, sourceId)

        // Test logging and test mode are switched on after initialize, and only in test mode.
        if (SettingsProvider.current().isTestMode()) {
            Logger.setLoggingEnabled(true)
            BidMachine.setTestMode(true)
        }
    }

    override fun createBannerAd(adInfo: AdInfo2): BidMachineBannerAd {
        return BidMachineBannerAd(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): BidMachineInterstitialAdapter {
        return BidMachineInterstitialAdapter(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): OpenAdapter {
        return OpenAdapter(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): BidMachineRewardedAdapter2 {
        return BidMachineRewardedAdapter2(adInfo)
    }
}
