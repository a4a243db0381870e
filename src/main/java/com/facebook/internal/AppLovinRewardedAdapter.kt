/*
 * Reuses InterstitialAdController unchanged except that it reports its ad type as AdType.Open.
 */
package com.facebook.internal

class AppLovinRewardedAdapter(data: AdInfo2) : InterstitialAdController(data) {
    override fun getAdType() = AdType.Open
}
