/*
 * An InterstitialController whose only change is reporting AdType.Open.
 */
package com.facebook.internal

class OpenAdAdapter4(adInfo: AdInfo2)
    : InterstitialController(adInfo) {
    override fun getAdType() = AdType.Open
}
