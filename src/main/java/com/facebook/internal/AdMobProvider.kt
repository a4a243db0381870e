/*
 * Supplies the AdMob network to the ad framework. It configures and starts the Mobile Ads SDK,
 * builds the ad requests and banner sizes used by AdMob ad classes, and gives out a new adapter
 * for each ad format. Each create method wraps the given AdInfo2 in a fresh object, so the caller
 * owns it. initNetworkSdk applies the request configuration before MobileAds.initialize runs.
 */
package com.facebook.internal

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

class AdMobProvider : AdProvider() {

    override val network = AdNetwork.Admob
    override val isEnabled = true

    companion object {

        fun createAdRequest(): AdRequest {
            // The extras bundle is always attached, even when empty; the two flags are added only
            // when AgePolicy.isAllowed is false.
            val extras = Bundle()
            if (!AgePolicy.isAllowed) {
                extras.putString("npa", "1")
                extras.putString("rdp", "1")
            }
            return AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
        }


        fun getBannerSize(): AdSize {
            val screenWidth = AdContextHolder.adContext.screenWidthDp
            // The smaller screen side picks the fixed size, so orientation does not matter:
            // 800x400 dp gives 400 and so BANNER, while 1024x768 gives 768, above 468, and so
            // FULL_BANNER.
            val width = Math.min(screenWidth, AdContextHolder.adContext.screenHeightDp)
            return if (SettingsProvider.current().useAdaptiveBanner()) {
                // The adaptive size is computed from the full screen width, not from the smaller
                // side.
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AdContextHolder.adContext, screenWidth)
            } else {
                if (width > 468) {
                    AdSize.FULL_BANNER
                } else {
                    AdSize.BANNER
                }
            }
        }

    }

    override fun initNetworkSdk(adInfo: AdInfo2) {

        RequestConfiguration.Builder()
            .apply {
                if (SettingsProvider.current().isTestMode()) {
                    setTestDeviceIds(listOf(SettingsProvider.current().testDeviceId()))
                }
            }
            .also {
                MobileAds.setRequestConfiguration(it.build())
            }

        MobileAds.initialize(context)
    }

    override fun createBannerAd(adInfo: AdInfo2): BannerAdapter {
        return BannerAdapter(adInfo)
    }

    override fun createInGameAd(adInfo: AdInfo2): InterstitialAdapter {
        return InterstitialAdapter(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): AdMobInterstitial {
        return AdMobInterstitial(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): AppOpenAdapter {
        return AppOpenAdapter(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): AdmobRewardedAd {
        return AdmobRewardedAd(adInfo)
    }

}
