/*
 * Runs the MintegralBidInterstitial logic but reports the Open ad type.
 */
package com.facebook.internal

class OpenNetworkAd(data: AdInfo2) : MintegralBidInterstitial(data) {

    override fun getAdType() = AdType.Open
}
