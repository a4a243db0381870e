/*
 * Reuses the Chartboost interstitial loader but reports the ad as the Open type.
 */
package com.facebook.internal

class OpenPlacementAdapter(data: AdInfo2) : ChartboostInterstitialLoader(data) {
    override fun getAdType() = AdType.Open
}
