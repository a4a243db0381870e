/*
 * A UnityAdsAd adapter that reports its ad type as AdType.Open.
 */
package com.facebook.internal

class OpenAdAdapter3(data: AdInfo2) : UnityAdsAd(data) {

    private val openFormat = AdType.Open
    override fun getAdType(): AdType {
        return openFormat
    }
}
