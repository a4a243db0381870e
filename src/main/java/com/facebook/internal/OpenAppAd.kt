package com.facebook.internal

internal class OpenAppAd(data: AdInfo2) : PubmaticInterstitialProvider(data) {
    /**
     * Same Pubmatic interstitial flow, reported under the Open ad type.
     */
    override val state: AdType = AdType.Open
}
