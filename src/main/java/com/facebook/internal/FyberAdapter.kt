/*
 * Plugs the Fyber network into the provider layer. Each factory method wraps the given AdInfo2 in
 * a new adapter of its format. initNetworkSdk starts InneractiveAdManager once, using the first
 * segment of adIdValue as the app id, and then applies consent settings. isEnabled always returns
 * true through the companion flag.
 */
package com.facebook.internal

import android.text.TextUtils
import com.fyber.inneractive.sdk.external.InneractiveAdManager

class FyberAdapter : AdProvider() {

    override val network: AdNetwork = AdNetwork.Fyber

    override fun createBannerAd(adInfo: AdInfo2): BannerAdProvider {
        return BannerAdProvider(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): InterstitialAdapter2 {
        return InterstitialAdapter2(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): NativeAdapter {
        return NativeAdapter(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): RewardedSdkAdapter {
        return RewardedSdkAdapter(adInfo)
    }

    override fun initNetworkSdk(adInfo: AdInfo2) {
        if (InneractiveAdManager.wasInitialized()) {
            //已经初始化了则忽略
            return
        }
        val appId = adInfo.adIdValue.getSplitSegment(0)
        InneractiveAdManager.initialize(context, appId)

        // Consent values are applied after initialize. The TC string is passed only when
        // ConsentManager returns a non-empty one; TextUtils.isEmpty also treats null as empty.
        InneractiveAdManager.setGdprConsent(AgePolicy.isAllowed)
        InneractiveAdManager.setUSPrivacyString("1YNN")
        if (!TextUtils.isEmpty(ConsentManager.getTcString())) {
            InneractiveAdManager.setGdprConsentString(ConsentManager.getTcString())
        }
    }

    public override val isEnabled: Boolean
        get() = isSdkEnabled

    companion object {
        val isSdkEnabled: Boolean
            get() = true

        fun setUid2Extra() {
            // A missing UID2 token is sent as an empty string, not skipped.
            InneractiveAdManager.setExtraData("UID2", AppConfig.getUid2Token() ?: "")
        }
    }
}
