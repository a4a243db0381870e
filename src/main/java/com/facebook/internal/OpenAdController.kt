/*
 * Reuses FacebookInterstitialAdapter as is, except that getAdType reports AdType.Open.
 */
package com.facebook.internal

class OpenAdController(data: AdInfo2) : FacebookInterstitialAdapter(data) {
    override fun getAdType() = AdType.Open

}
