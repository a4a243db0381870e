/*
 * Reuses PubmaticInterstitialProvider with its ad type reported as AdType.Open.
 */
package com.facebook.internal

class OpenAppAd(data: AdInfo2) : PubmaticInterstitialProvider(data) {
    override fun getAdType(): AdType = AdType.Open
}
