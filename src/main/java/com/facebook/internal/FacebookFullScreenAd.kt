/*
 * Reuses the MBridge interstitial adapter for open ads by reporting AdType.Open as its type.
 */
package com.facebook.internal

class FacebookFullScreenAd(adInfo: AdInfo2) : MBridgeInterstitialAdapter(adInfo) {
    override fun getAdType() = AdType.Open

}
