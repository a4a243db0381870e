/*
 * Reuses InMobiInterstitialAdapter2 for open ads and changes only the reported type, to
 * AdType.Open.
 */
package com.facebook.internal

class FacebookFullScreenVideoAd(adInfo: AdInfo2) : InMobiInterstitialAdapter2(adInfo) {
    override fun getAdType() = AdType.Open
}
