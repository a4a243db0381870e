/*
 * Keeps the InterstitialAdProvider behaviour but reports its ad type as Open.
 */
package com.facebook.internal

class OpenAdTypeAdapter(data: AdInfo2) : InterstitialAdProvider(data) {

    override fun getAdType(): AdType {
        return AdType.Open
    }
}
