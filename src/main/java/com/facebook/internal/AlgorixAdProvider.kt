/*
 * Provider for the AlgorixBid network, enabled only when AlxAdapter reports the SDK available.
 * Start-up maps the age-policy consent onto the Alx SDK's privacy flags, turns on SDK debugging in
 * debug mode, and starts the SDK once with bidder, publisher and app id read from segments of the
 * ad id value. Banner, interstitial, reward and open ads have creators here; in-game ads fall back
 * to null.
 */
package com.facebook.internal

import com.nornelix.api.AlxAdSDK

class AlgorixAdProvider : AdProvider() {
    override val isEnabled = AlxAdapter.isAvailable()

    override val network: AdNetwork
        get() = AdNetwork.AlgorixBid

    override fun initNetworkSdk(adInfo: AdInfo2) {
        val userConsent = AgePolicy.isAllowed
        // The GDPR subject flag is set only after age verification, while the other consent flags
        // are always set from isAllowed.
        if (AgePolicy.isAgeVerified()) {
            AlxAdSDK.setSubjectToGDPR(userConsent)
        }
        AlxAdSDK.setBelowConsentAge(!userConsent)
        AlxAdSDK.setUserConsent(if (userConsent) "1" else "0")
        AlxAdSDK.subjectToUSPrivacy("1YNN")

        if (DebugSettings.isDebug) {
            AlxAdSDK.setDebug(true)
        }

        // Segments 0, 1 and 2 of one ad id string give bidder, publisher and app id, in that
        // order.
        val bidder = adInfo.adIdValue.getSplitSegment(0)
        val publisher = adInfo.adIdValue.getSplitSegment(1)
        val appid = adInfo.adIdValue.getSplitSegment(2)
        val host = "https://raftingadx.svr.nornelix.com/rtb"

        // Skipped when the SDK is already initialised, for example by another provider instance.
        if (!AlxAdSDK.isSDKInit()) {
            AlxAdSDK.init(context, host, bidder, publisher, appid)
        }
    }

    override fun createBannerAd(adInfo: AdInfo2) = BannerAdapter3(adInfo)

    override fun createInterstitialAd(adInfo: AdInfo2) = AlxInterstitialAdapter2(adInfo)

    override fun createRewardAd(adInfo: AdInfo2) = AlxRewardVideoAd(adInfo)

    override fun createOpenAd(adInfo: AdInfo2) = OpenAdLoader(adInfo)
}
