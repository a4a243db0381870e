/*
 * Provides the AppLovin SDK as an AdProvider for the ApplovinZone network and maps each ad format
 * to its wrapper class. initNetworkSdk applies privacy flags, sets the mediation provider to
 * "max", turns on verbose logging when in debug, passes the analytics user id, and then starts the
 * SDK.
 */
package com.facebook.internal

import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.plugin.analytics.AnalyticsControl

class ApplovinAdapter : AdProvider() {

    private val adType = AdNetwork.ApplovinZone
    /**
     * Read once, when the adapter is built; later changes to tracking do not update isEnabled.
     */
    private val enabled = AppLovinNetwork.isAdjustTrackingOn()

    override val network: AdNetwork = adType

    override val isEnabled: Boolean = enabled

    override fun initNetworkSdk(adInfo: AdInfo2) {
        // The SDK key passed to the builder is segment 0 of adIdValue.
        val adKey = adInfo.adIdValue.getSplitSegment(0)
        AppLovinPrivacySettings.setHasUserConsent(AgePolicy.isAllowed)
        AppLovinPrivacySettings.setDoNotSell(false)
        val initConfig = AppLovinSdkInitializationConfiguration.builder(adKey)
            .setMediationProvider("max")
            .build()
        val sdk = AppLovinSdk.getInstance(context)
        sdk.settings.isVerboseLogging = SettingsProvider.current().isDebug()
        sdk.settings.userIdentifier = AnalyticsControl.getUserDistinctId()
        // The completion handler does nothing, so this call returns without waiting for
        // initialization.
        sdk.initialize(initConfig, ::onSdkInitialized)
    }

    override fun createBannerAd(adInfo: AdInfo2): AppOpenAd2 {
        return AppOpenAd2(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): InterstitialAd2 {
        return InterstitialAd2(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): NativeAd2 {
        return NativeAd2(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): RewardedAdAdapter {
        return RewardedAdAdapter(adInfo)
    }

    companion object {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
            // Nothing to do once the SDK reports initialization
        }
    }
}
