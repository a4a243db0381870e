package com.facebook.internal

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

class AdmobAdapter : AdProvider() {
    override fun getNetwork(): AdNetwork = AdNetwork.FullAdmob

    override val isEnabled: Boolean = true

    override fun initNetworkSdk(adInfo: AdInfo2) {
        val builder = RequestConfiguration.Builder()
        if (DebugSettings.getInstance().isTestMode()) {
            builder.setTestDeviceIds(listOf(DebugSettings.getInstance().getTestDeviceId()))
        }
        MobileAds.setRequestConfiguration(builder.build())
        MobileAds.initialize(getAppContext())
    }

    override fun createBannerAd(adInfo: AdInfo2): AdMobNativeAd {
        return AdMobNativeAd(adInfo)
    }
}
