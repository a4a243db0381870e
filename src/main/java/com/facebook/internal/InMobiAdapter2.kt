/*
 * Sets up the InMobi bidding network, enabled when InMobiAdapter reports the SDK available.
 * initNetworkSdk builds a consent JSON object from AgePolicy and starts the InMobi SDK with the
 * account id from the ad id. The create methods return banner, interstitial, open and rewarded
 * adapters; the open adapter is FacebookFullScreenVideoAd and the rewarded one is
 * InMobiInterstitialAdapter3.
 */
package com.facebook.internal

import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import org.json.JSONObject

class InMobiAdapter2 : AdProvider() {
    override val network = AdNetwork.InMobiBid

    override val isEnabled: Boolean = InMobiAdapter.isAvailable()

    override fun initNetworkSdk(adInfo: AdInfo2) {
        // Segment 0 of the ad id value is the account id passed to InMobiSdk.init.
        val accountId = adInfo.adIdValue.getSplitSegment(0)
        val consent = JSONObject()
        try {
            // With age verified, only the partner consent flag is sent, taken from
            // AgePolicy.isAllowed; otherwise consent is marked available with gdpr set to "0".
            if (AgePolicy.isAgeVerified()) {
                consent.put("partner_gdpr_consent_available", AgePolicy.isAllowed)
            } else {
                consent.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
                consent.put("gdpr", "0")
                consent.put(InMobiSdk.IM_GDPR_CONSENT_IAB, "<< consent in IAB format >>")
            }
        } catch (e: Throwable) {}

        // The init listener ignores the result, including any error.
        InMobiSdk.init(context, accountId, consent, object : SdkInitializationListener {
            override fun onInitializationComplete(p0: Error?) {
            }

        })
    }

    override fun createBannerAd(adInfo: AdInfo2): InMobiBannerAdapter {
        return InMobiBannerAdapter(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): InMobiInterstitialAdapter2 {
        return InMobiInterstitialAdapter2(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): FacebookFullScreenVideoAd {
        return FacebookFullScreenVideoAd(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): InMobiInterstitialAdapter3 {
        return InMobiInterstitialAdapter3(adInfo)
    }
}
