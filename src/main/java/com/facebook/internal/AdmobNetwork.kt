/*
 * Plugs Google Mobile Ads mediation into the ad provider framework. For a given AdInfo2 it hands
 * out the shared banner, interstitial, app-open and rewarded wrappers. It also holds static
 * helpers that those wrappers call. initNetworkSdk pushes the user's consent state into each
 * mediated SDK before MobileAds starts, so privacy settings are in place before any request goes
 * out. createAdRequest and configurePrivacy both read AgePolicy.isAllowed, so the same flag drives
 * both the request extras and the SDK consent calls. getBannerSize picks a banner size from the
 * screen size in dp and from the adaptive-banner setting.
 */
package com.facebook.internal

import android.content.Context
import android.os.Bundle
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdUtil
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.sdk.AppLovinPrivacySettings
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.GDPR
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.inmobi.sdk.InMobiSdk
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.reklamup.ads.admob.AdmobCustomEventBanner
import com.reklamup.ads.admob.AdmobCustomEventInterstitial
import com.reklamup.ads.admob.AdmobCustomEventRewarded
import com.unity3d.ads.metadata.MetaData
import com.unity3d.ironsourceads.IronSourceAds
import com.vungle.ads.VunglePrivacySettings
import io.bidmachine.BidMachine
import java.net.URL
import kotlin.math.min
import org.json.JSONObject

/**
 * Always reports itself as the AdmobMediation network and as enabled. Each factory method builds a
 * new wrapper for the given AdInfo2 and does not return null, even though the return types are
 * nullable.
 */
class AdmobNetwork : AdProvider() {
    private val adNetwork: AdNetwork = AdNetwork.AdmobMediation
    private val enabled = true
    override val network: AdNetwork get() {
        return adNetwork
    }

    /**
     * configurePrivacy runs before MobileAds.initialize, so the mediated SDKs have their consent
     * flags before the mediation adapters start. The completion callback does nothing, so this
     * method returns without waiting for initialization to finish.
     */
    override fun initNetworkSdk(adInfo: AdInfo2) {
        configurePrivacy()
        MobileAds.initialize(context) { initializationStatus: InitializationStatus? -> }
    }

    override fun createBannerAd(adInfo: AdInfo2): BannerAdapter2? {
        return BannerAdapter2(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): InterstitialAdController2? {
        return InterstitialAdController2(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): AppOpenAdController? {
        return AppOpenAdController(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): RewardedAdProvider? {
        return RewardedAdProvider(adInfo)
    }

    override val isEnabled: Boolean get() {
        return enabled
    }

    companion object {
        /**
         * Builds one AdRequest for the given ad type. The consent extras are filled in first, then
         * the same Bundle is registered for the AdMob adapter and for each of the three custom
         * event classes.
         */
        fun createAdRequest(adType: AdType): AdRequest {
            val extras = Bundle()
            val isAllowed: Boolean = AgePolicy.isAllowed
            // Without consent, ask for non-personalized ads and restricted data processing
            if (!isAllowed) {
                extras.putString("npa", "1")
                extras.putString("rdp", "1")
            }
            val builder = AdRequest.Builder()
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
            builder.addNetworkExtrasBundle(AdmobCustomEventBanner::class.java, extras)
            builder.addNetworkExtrasBundle(AdmobCustomEventRewarded::class.java, extras)
            builder.addNetworkExtrasBundle(AdmobCustomEventInterstitial::class.java, extras)
            // APS keys are added only when the Amazon SDK is present. The banner bid is always
            // requested at 320x50 with the applovinBannerKey slot. Any other ad type leaves
            // apsBundle null, and then only the consent extras are sent to APSAdMobCustomEvent.
            if (AmazonApsNetwork.Companion.isSdkPresent()) {
                var apsBundle: Bundle? = null
                if (adType === AdType.Banner) {
                    apsBundle = DTBAdUtil.createAdMobBannerRequestBundle(
                        AppConfig.applovinBannerKey,
                        320,
                        50
                    )
                } else if (adType === AdType.Interstitial) {
                    apsBundle =
                        DTBAdUtil.createAdMobInterstitialRequestBundle(AppConfig.applovinInterstitialKey)
                } else if (adType === AdType.RewardVideo) {
                    apsBundle =
                        DTBAdUtil.createAdMobInterstitialVideoRequestBundle(AppConfig.applovinRewardKey)
                }
                if (apsBundle != null) {
                    extras.putAll(apsBundle)
                }
                builder.addNetworkExtrasBundle(APSAdMobCustomEvent::class.java, extras)
            }
            return builder.build()
        }

        /**
         * Maps the single isAllowed flag onto each mediated SDK's consent API. Each SDK other than
         * AppLovin and Unity is touched only inside its own availability check. The Unity MetaData
         * is written on every call.
         */
        fun configurePrivacy() {
            val context: Context = AdContextHolder.adContext
            val isAllowed: Boolean = AgePolicy.isAllowed
            AppLovinPrivacySettings.setHasUserConsent(isAllowed)
            AppLovinPrivacySettings.setDoNotSell(false)
            // Amazon APS registration is skipped when APS is already initialized or when the APS
            // app key is empty. When it does run, the MRAID versions and policy are set right
            // after getInstance.
            if (AmazonApsNetwork.Companion.isSdkPresent() && !AdRegistration.isInitialized()) {
                val appKey: String = AppConfig.applovinApsKey
                if (appKey.length > 0) {
                    AdRegistration.getInstance(appKey, context)
                    AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                    AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
                }
            }
            if (BidMachineFeature.Companion.isAvailable()) {
                BidMachine.setConsentConfig(isAllowed, null)
                BidMachine.setSubjectToGDPR(isAllowed)
                BidMachine.setCoppa(isAllowed)
            }
            // When consent is allowed, Chartboost gets behavioral and opt-in-sale consent.
            // Otherwise it gets non-behavioral and opt-out-sale consent.
            if (ChartboostSdkAdapter.Companion.isSdkAvailable()) {
                val gdprConsent =
                    if (isAllowed) GDPR.GDPR_CONSENT.BEHAVIORAL else GDPR.GDPR_CONSENT.NON_BEHAVIORAL
                Chartboost.addDataUseConsent(context, GDPR(gdprConsent))
                val ccpaConsent =
                    if (isAllowed) CCPA.CCPA_CONSENT.OPT_IN_SALE else CCPA.CCPA_CONSENT.OPT_OUT_SALE
                Chartboost.addDataUseConsent(context, CCPA(ccpaConsent))
            }
            if (FyberAdapter.Companion.isSdkEnabled) {
                InneractiveAdManager.setGdprConsent(isAllowed)
                InneractiveAdManager.setUSPrivacyString("1YNN")
            }
            if (InMobiAdapter.Companion.checkSdkClass()) {
                try {
                    val obj = JSONObject()
                    obj.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
                    obj.put("gdpr", "1")
                } catch (exp: Throwable) {
                }
            }
            if (IronSourceAdsAdapter.Companion.isAdsEnabled) {
                IronSourceAds.setConsent(isAllowed)
                IronSourceAds.setMetaData("do_not_sell", "false")
            }
            if (VungleAdapter.Companion.isInitialized) {
                VunglePrivacySettings.setGDPRStatus(isAllowed, null)
                VunglePrivacySettings.setCCPAStatus(true)
            }
            if (MintegralFlags.Companion.isAvailable) {
                val mSdk: MBridgeSDK = MBridgeSDKFactory.getMBridgeSDK()
                // Mintegral takes consent as an int: 1 when allowed, 0 otherwise. Do-not-track is
                // always sent as false.
                mSdk.setConsentStatus(context, if ((isAllowed)) 1 else 0)
                mSdk.setDoNotTrackStatus(context, false)
            }
            // OpenWrap app info is set only when a store URL is configured. If the URL is
            // malformed, the exception is swallowed and the info is still passed on without a
            // store URL.
            if (ExperimentFlags.Companion.isSdkEnabled()) {
                val storeUrl: String = AppConfig.shopUrl
                if (storeUrl.length > 0) {
                    val applicationInfo = POBApplicationInfo()
                    try {
                        applicationInfo.setStoreURL(URL(storeUrl))
                    } catch (exp: Throwable) {
                    }
                    OpenWrapSDK.setApplicationInfo(applicationInfo)
                }
            }
            // The Unity keys take effect through commit at the end. Without consent, privacy mode
            // is mixed and the non-behavioral flag is added. With consent, the mode is none.
            val metaData: MetaData = MetaData(context)
            metaData.set("privacy.consent", isAllowed)
            metaData.set("gdpr.consent", isAllowed)
            metaData.set("pipl.consent", isAllowed)
            if (isAllowed) {
                metaData.set("privacy.mode", "none")
            } else {
                metaData.set("privacy.mode", "mixed")
                metaData.set("user.nonbehavioral", true)
            }
            metaData.commit()
        }

        /**
         * Adaptive banners use the full screen width in dp. Otherwise the size is FULL_BANNER when
         * the shorter screen side exceeds 468 dp, else BANNER. For example, 1080x2340 px at
         * density 2.625 is 411x891 dp, which gives BANNER.
         */
        fun getBannerSize(): AdSize {
            val width: Int = AdContextHolder.adContext.screenWidthDp
            val height: Int = AdContextHolder.adContext.screenHeightDp
            // The smaller side in dp decides the fixed size. For example, a 800x1280 dp tablet
            // gives 800, which is above 468, so it gets FULL_BANNER when adaptive banners are off.
            val screenMinDimension = min(width.toDouble(),height.toDouble()).toInt()
            val enabled: Boolean = SettingsProvider.current().useAdaptiveBanner()
            return if (enabled) {
                // The adaptive size is computed from the full width for the current orientation,
                // so the result can change after a rotation.
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    AdContextHolder.adContext,
                    width
                )
            } else if (screenMinDimension > 468) {
                AdSize.FULL_BANNER
            } else {
                AdSize.BANNER
            }
        }
    }
}
