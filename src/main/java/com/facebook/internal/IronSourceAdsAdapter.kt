/*
 * Provider for AdNetwork.IronSource. It initializes IronSourceAds with the key from the first
 * segment of adIdValue and the legacy interstitial, rewarded and banner formats, and it passes
 * consent only when the age check is verified. A successful init sets the companion's
 * isConsentGiven, which InterstitialAd3 checks before every load. It creates interstitial and
 * reward ads only.
 */
package com.facebook.internal

import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.ironsourceads.IronSourceAds

internal class IronSourceAdsAdapter : AdProvider() {
    private val active = isAdsEnabled
    override val network: AdNetwork = AdNetwork.IronSource

    /**
     * Copied from the constant isAdsEnabled, which is true, so isEnabled is always true.
     */
    override val isEnabled = active

    override fun initNetworkSdk(adInfo: AdInfo2) {
        val adUnitId = adInfo.adIdValue.getSplitSegment(0)

        val privacyConsent = AgePolicy

        // Consent is forwarded only after age verification, and the value sent is
        // AgePolicy.isAllowed.
        if (privacyConsent.isAgeVerified()) {
            IronSourceAds.setConsent(privacyConsent.isAllowed)
        }

        val initRequest = InitRequest.Builder(adUnitId)
            .withLegacyAdFormats(
                listOf(
                    IronSourceAds.AdFormat.INTERSTITIAL,
                    IronSourceAds.AdFormat.REWARDED,
                    IronSourceAds.AdFormat.BANNER
                )
            )
            .build()

        IronSourceAds.init(context, initRequest, object : InitListener {
            override fun onInitFailed(error: IronSourceError) {
                logMessage("init failed:$error")
            }

            override fun onInitSuccess() {
                logMessage("init success")
                // The flag is set on init success alone, not from the consent value passed above.
                isConsentGiven = true
            }
        })
    }

    override fun createInterstitialAd(adInfo: AdInfo2) = InterstitialAd3(adInfo)

    override fun createRewardAd(adInfo: AdInfo2) = IronSourceRewardedAdapter(adInfo)

    companion object {

        val isAdsEnabled = true
        // Only this class can write it, and it never goes back to false once set.
        var isConsentGiven = false
            private set
    }
}
