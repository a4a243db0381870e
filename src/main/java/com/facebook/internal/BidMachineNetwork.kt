/*
 * Registers BidMachine as an ad network: it sets privacy flags, initializes the SDK with the
 * seller id from the ad id, and hands each ad format to its BidMachine adapter.
 */
package com.facebook.internal

import io.bidmachine.BidMachine
import io.bidmachine.core.Logger

class BidMachineNetwork : AdProvider() {

    override val isEnabled: Boolean = BidMachineFeature.isAvailable()

    override val network: AdNetwork
        get() = AdNetwork.BidMachineBid

    override fun initNetworkSdk(adInfo: AdInfo2) {
        val sellerId = adInfo.adIdValue.getSplitSegment(0)
        // GDPR and consent flags are set only once age is verified, while COPPA is set from
        // AgePolicy.isAllowed on every call.
        if (AgePolicy.isAgeVerified()) {
            BidMachine.setSubjectToGDPR(AgePolicy.isAllowed)
            BidMachine.setConsentConfig(AgePolicy.isAllowed, null)
        }
        BidMachine.setCoppa(AgePolicy.isAllowed)
        BidMachine.initialize(context, sellerId)
        if (SettingsProvider.current().isDebug()) {
            Logger.setLoggingEnabled(true)
            BidMachine.setTestMode(true)
        }
    }

    override fun createInterstitialAd(adInfo: AdInfo2) = BidMachineInterstitial(adInfo)

    override fun createRewardAd(adInfo: AdInfo2) = BidMachineRewardVideo(adInfo)

    override fun createBannerAd(adInfo: AdInfo2) = BidMachineBannerAdapter(adInfo)

    override fun createOpenAd(adInfo: AdInfo2) = BidMachineOpenAd(adInfo)
}
