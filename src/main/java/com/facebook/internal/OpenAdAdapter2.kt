/*
 * Reuses the InMobi interstitial adapter but reports its ad type as Open.
 */
package com.facebook.internal

class OpenAdAdapter2(data: AdInfo2) : InMobiInterstitialAdapter(data) {

    override fun getAdType() = AdType.Open
}
