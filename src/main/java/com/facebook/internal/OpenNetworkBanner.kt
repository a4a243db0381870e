/*
 * Reuses PangleInterstitialAd's loading and showing under the Open ad type.
 */
package com.facebook.internal

class OpenNetworkBanner(data: AdInfo2) : PangleInterstitialAd(data) {

    override fun getAdType(): AdType =
        AdType.Open
}
