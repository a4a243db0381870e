/*
 * Registers Vungle as a network. It sets the GDPR consent flag, starts the SDK with the app id,
 * and maps each ad format to its Vungle or shared adapter class.
 */
package com.facebook.internal

import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.vungle.ads.VunglePrivacySettings

class VungleAdapter : AdProvider() {

    override val network = AdNetwork.Vungle

    override val isEnabled = isInitialized

    override fun initNetworkSdk(adInfo: AdInfo2) {
        VunglePrivacySettings.setGDPRStatus(AgePolicy.isAllowed, null)
        val app = context.applicationContext
        // The app id is the segment at index 0 of adIdValue.
        val appId = adInfo.adIdValue.getSplitSegment(0)
        VungleAds.init(app, appId, VungleInitListener())
    }

    /**
     * Neither init outcome is acted on here.
     */
    class VungleInitListener : InitializationListener {

        override fun onSuccess() {

        }

        override fun onError(p0: VungleError) {

        }

    }

    override fun createInterstitialAd(adInfo: AdInfo2) = InterstitialController(adInfo)

    override fun createBannerAd(adInfo: AdInfo2) = VungleBannerAd(adInfo)

    override fun createOpenAd(adInfo: AdInfo2) = OpenAdAdapter4(adInfo)

    override fun createRewardAd(adInfo: AdInfo2) = VungleRewardedAdapter(adInfo)

    companion object {

        val isInitialized = true
    }
}
