/*
 * Reuses the Pangle interstitial adapter for open ads by reporting AdType.Open as its type.
 */
package com.facebook.internal

class OpenAdLoader2(adInfo: AdInfo2) : PangleInterstitialAdapter(adInfo) {
    override fun getAdType(): AdType = AdType.Open
}
