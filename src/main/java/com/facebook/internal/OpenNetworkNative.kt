/*
 * Reuses AlxInterstitialAdapter's behavior under the Open ad type.
 */
package com.facebook.internal

class OpenNetworkNative(data: AdInfo2) : AlxInterstitialAdapter(data) {

    override fun getAdType() = AdType.Open

}
