/*
 * Registers Mintegral as an ad network that is enabled only when the SDK's main class can be
 * loaded. initNetworkSdk reads the app key and app id from the first two segments of the ad id. If
 * age verification has happened, it sets consent first, and then starts the SDK. The create
 * methods return the adapter used for each ad format.
 */
package com.facebook.internal

import android.app.Application
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import com.calbetor.lib.base.kotlin.AppUtil

class MintegralFlags : AdProvider() {

    /**
     * This is read once per instance, from a value the companion computes lazily a single time.
     */
    val available = isAvailable

    override val network: AdNetwork get() {
        return AdNetwork.Mintegral
    }

    override val isEnabled: Boolean get() {
        return available
    }

    override fun initNetworkSdk(adInfo: AdInfo2) {
        // Segment 0 is the app key and segment 1 is the app id, and they are passed to
        // getMBConfigurationMap as (appId, appKey).
        var appKey = adInfo.adIdValue.getSplitSegment(0)
        var appId = adInfo.adIdValue.getSplitSegment(1)

        val sdk = MBridgeSDKFactory.getMBridgeSDK()

        // Consent is set only after age verification, and the same value goes to both calls: 1
        // when allowed, 0 otherwise.
        if (AgePolicy.isAgeVerified()) {
            val type = if (AgePolicy.isAllowed) 1 else 0
            sdk.setUserPrivateInfoType(context, "authority_all_info", type)
            sdk.setConsentStatus(context, type)
        }

        val map = sdk.getMBConfigurationMap(appId, appKey)
        // The cast requires the application context to be an Application instance.
        sdk.init(map, context.applicationContext as Application, MintegralInitListener())
    }

    override fun createBannerAd(adInfo: AdInfo2): MintegralBannerLoader {
        return MintegralBannerLoader(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): MBridgeInterstitialAdapter {
        return MBridgeInterstitialAdapter(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): FacebookFullScreenAd {
        return FacebookFullScreenAd(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): MintegralRewardAd {
        return MintegralRewardAd(adInfo)
    }

    /**
     * Both callbacks are empty, so the result of initialization is not tracked.
     */
    class MintegralInitListener : SDKInitStatusListener {
        override fun onInitFail(p0: String?) {
        }

        override fun onInitSuccess() {
        }
    }

    companion object {
        // The SDK counts as available only if its main class can be loaded.
        private val availabilityLazy = lazy {
            // runCatching turns any exception during the class lookup into false.
            kotlin.runCatching {
                AppUtil.canGetClass("com.mbridge.msdk.MBridgeSDK")
            }.getOrDefault(false)
        }
        val isAvailable get() = availabilityLazy.value
    }
}
