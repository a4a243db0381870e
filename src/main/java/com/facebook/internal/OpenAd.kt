/*
 * Reuses the PubMatic interstitial behavior but reports its ad type as Open.
 */
package com.facebook.internal

class OpenAd : PubMaticInterstitialAd {

    override fun getAdType() = AdType.Open

    constructor(data: AdInfo2) : super(data) {}
}
