/*
 * Connects the Google Mobile Ads SDK to the shared AdProvider contract. initNetworkSdk applies the
 * request configuration, adding the test device id in test mode, before initializing the SDK. The
 * create methods return the Google-specific loader for each ad format, and createRequest builds
 * the request those loaders send.
 */
package com.facebook.internal

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest

class GoogleAdProvider : AdProvider() {

    /**
     * Always GoogleAd.
     */
    override val network: AdNetwork get() {
        return type
    }

    override fun initNetworkSdk(data: AdInfo2) {
        val builder = RequestConfiguration.Builder()
        if (SettingsProvider.current().isTestMode()) {
            builder.setTestDeviceIds(
                arrayListOf(
                    SettingsProvider.current().testDeviceId()
                )
            )
        }
        // The configuration is set before initialize, so it is in place for the SDK's first
        // requests.
        MobileAds.setRequestConfiguration(builder.build())
        MobileAds.initialize(context)
    }

    override fun createBannerAd(data: AdInfo2): AdManagerBannerAdapter {
        return AdManagerBannerAdapter(data)
    }

    override fun createInterstitialAd(data: AdInfo2): AdManagerInterstitialLoader {
        return AdManagerInterstitialLoader(data)
    }

    override fun createRewardAd(data: AdInfo2): GoogleRewardedAdapter {
        return GoogleRewardedAdapter(data)
    }

    override fun createInGameAd(data: AdInfo2): AdmobInGameAd {
        return AdmobInGameAd(data)
    }

    override fun createOpenAd(data: AdInfo2): AdMobAppOpenAd {
        return AdMobAppOpenAd(data)
    }

    /**
     * Always true, so this provider never reports itself as disabled.
     */
    override val isEnabled: Boolean get() {
        return enabled
    }

    companion object FACTORY {

        /**
         * When AgePolicy.isAllowed is false, the npa and rdp extras are both set to "1"; otherwise
         * the extras bundle is attached empty.
         */
        fun createRequest(): AdManagerAdRequest {
            val builder = AdManagerAdRequest.Builder()
            val extras = Bundle()
            if (!AgePolicy.isAllowed) {
                extras.putString("npa", "1")
                extras.putString("rdp", "1")
            }
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            return builder.build()
        }
    }

    private val type: AdNetwork
        get() = AdNetwork.GoogleAd

    private val enabled: Boolean
        get() = true
}
