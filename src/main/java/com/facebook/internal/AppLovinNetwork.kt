/*
 * Sets up the AppLovin MAX SDK and the SDKs that sit beside it, and chooses the adapter class used
 * for each ad type. Each call to onInfoChanged adds the second segment of that slot's ad id to
 * adUnitIds and counts banners in a companion counter that all instances share. initNetworkSdk
 * passes the collected ids to the MAX init configuration, so a slot's unit is included only if its
 * info arrived before initialization. When init completes, its callback asks AdManager2 to show
 * banner, interstitial, open and rewarded ads.
 */
package com.facebook.internal

import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.plugin.analytics.AnalyticsControl
import com.calbetor.lib.base.kotlin.AppUtil
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import java.net.URL

class AppLovinNetwork : AdProvider() {
    override val network = AdNetwork.Applovin
    /**
     * Keeps insertion order and drops duplicates, so a unit id seen twice reaches the init config
     * once.
     */
    private val adUnitIds = LinkedHashSet<String>()
    private val enabled = alwaysEnabled

    companion object {
        private val alwaysEnabled = true

        /**
         * Shared by all instances and never decremented in this code. hasMultipleBanners becomes
         * true on the second banner info: a count of 1 gives false and 2 gives true.
         */
        private var bannerCount = 0
        /**
         * Read on the first isAdjustTrackingOn call and cached after that; it defaults to false.
         */
        private val adjustTrackFlag = lazy { AppUtil.getMetaBoolean("adjust_track_max_ad_revenue", false) }

        fun isSdkEnabled() = alwaysEnabled

        fun hasMultipleBanners() = bannerCount > 1

        fun isAdjustTrackingOn() = adjustTrackFlag.value
    }

    override val isEnabled = enabled

    override fun initNetworkSdk(adInfo: AdInfo2) {
        // APS is registered only when its SDK is present, not yet initialized, and an APS key is
        // set; an empty key skips registration.
        if (AmazonApsNetwork.isSdkPresent() && !AdRegistration.isInitialized()) {
            if (AppConfig.applovinApsKey.isNotEmpty()) {
                AdRegistration.getInstance(AppConfig.applovinApsKey, context)
                AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
            }
        }
        if (ExperimentFlags.isSdkEnabled()
            && AppConfig.shopUrl.isNotEmpty()
        ) {
            val info = POBApplicationInfo()
            // A malformed shopUrl makes URL throw. runCatching absorbs the exception, so the
            // application info is still set, just without a store URL.
            runCatching {
                info.storeURL = URL(AppConfig.shopUrl)
            }
            OpenWrapSDK.setApplicationInfo(info)
        }
        AdmobNetwork.configurePrivacy()
        val initConfig = ISAdQualityConfig.Builder()
            .setUserId(AnalyticsControl.getUserDistinctId()).build()
        IronSourceAdQuality.getInstance().setConfig(initConfig)
        // Segment 0 of the ad id is the key given to the MAX init builder, while onInfoChanged
        // collects segment 1 as ad unit ids.
        val slotId = adInfo.adIdValue.getSplitSegment(0)
        AppLovinPrivacySettings.setHasUserConsent(AgePolicy.isAllowed)
        AppLovinPrivacySettings.setDoNotSell(false)
        val configuration = AppLovinSdkInitializationConfiguration.builder(slotId)
            .setMediationProvider("max")
            .setAdUnitIds(adUnitIds.toList())
            .build()
        val instance = AppLovinSdk.getInstance(context)
        instance.settings.setVerboseLogging(SettingsProvider.current().isDebug())
        instance.settings.userIdentifier = AnalyticsControl.getUserDistinctId()
        // The callback ignores its status argument, so all four show requests run whether or not
        // initialization reports success.
        instance.initialize(configuration) {
            AdManager2.showAd(AdType.Banner)
            AdManager2.showAd(AdType.Interstitial)
            AdManager2.showAd(AdType.Open)
            AdManager2.showAd(AdType.RewardVideo)
        }
    }

    override fun onInfoChanged(adInfoData: AdInfo2) {
        super.onInfoChanged(adInfoData)
        val slotId = adInfoData.adIdValue
        adUnitIds.add(slotId.getSplitSegment(1))
        if (adInfoData.adType == AdType.Banner) {
            bannerCount++
        }
    }

    override fun createBannerAd(adInfo: AdInfo2) = AppLovinBannerAd(adInfo)

    override fun createInterstitialAd(adInfo: AdInfo2) = InterstitialAdController(adInfo)

    /**
     * The open ad type is served by AppLovinRewardedAdapter.
     */
    override fun createOpenAd(adInfo: AdInfo2) = AppLovinRewardedAdapter(adInfo)

    override fun createRewardAd(adInfo: AdInfo2) = RewardedMaxAdapter(adInfo)

}
