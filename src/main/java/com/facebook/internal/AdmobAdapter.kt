/*
 * Sets up the full AdMob network: it applies a request configuration, starts the Mobile Ads SDK,
 * and builds a new AdMobNativeAd for every banner request.
 */
package com.facebook.internal

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

class AdmobAdapter : AdProvider() {
    override val network = AdNetwork.FullAdmob

    override val isEnabled: Boolean = true

    override fun initNetworkSdk(adInfo: AdInfo2) {
        val builder = RequestConfiguration.Builder()
        // Test device ids are added only in test mode, and the configuration is set before
        // initialize so it is in place when the SDK starts.
        if (SettingsProvider.current().isTestMode()) {
            builder.setTestDeviceIds(listOf(SettingsProvider.current().testDeviceId()))
        }
        MobileAds.setRequestConfiguration(builder.build())
        MobileAds.initialize(context)
    }

    override fun createBannerAd(adInfo: AdInfo2): AdMobNativeAd {
        return AdMobNativeAd(adInfo)
    }
}
