/*
 * An InterstitialAd2 that reports its ad type as Open.
 */
package com.facebook.internal

class NativeAd2(adInfo: AdInfo2)
    : InterstitialAd2(adInfo) {

    override fun getAdType() = AdType.Open
}
