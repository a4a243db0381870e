/*
 * Registers PubMatic's OpenWrap SDK as an ad provider. Initialization hands the SDK the app's
 * store URL, and each ad format is mapped to its own adapter class. The companion holds a constant
 * enabled flag and can attach a UID2 token as an external user id.
 */
package com.facebook.internal

import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.pubmatic.sdk.common.models.POBExternalUserId
import java.net.URL

class ExperimentFlags : AdProvider() {

    override val network = AdNetwork.Pubmatic

    /**
     * Copied from the companion constant, which is always true, so this provider reports itself
     * enabled.
     */
    override val isEnabled = sdkEnabled

    override fun initNetworkSdk(adInfo: AdInfo2) {
        val applicationInfo = POBApplicationInfo()
        // If building the URL throws, runCatching drops the error and setApplicationInfo still
        // runs, just without a store URL.
        runCatching { applicationInfo.storeURL = URL(AppConfig.shopUrl) }
        OpenWrapSDK.setApplicationInfo(applicationInfo)
    }

    override fun createBannerAd(adInfo: AdInfo2) = PubMaticBannerAdapter(adInfo)

    override fun createInterstitialAd(adInfo: AdInfo2) = PubMaticInterstitialAd(adInfo)

    override fun createOpenAd(adInfo: AdInfo2) = OpenAd(adInfo)

    override fun createRewardAd(adInfo: AdInfo2) = PubMaticRewardedAdapter(adInfo)

    companion object {

        private val sdkEnabled = true

        fun isSdkEnabled(): Boolean = sdkEnabled

        fun addExternalUserId() {
            // A null token becomes an empty id rather than skipping registration.
            val externalUserId = POBExternalUserId(
                /* source= */ "uidapi.com",
                /* id= */ AppConfig.getUid2Token() ?: "",
            )
            OpenWrapSDK.addExternalUserId(externalUserId)
        }
    }
}
