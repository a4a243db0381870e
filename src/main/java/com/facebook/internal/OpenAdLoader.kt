/*
 * Reuses the AlxInterstitialAdapter2 flow but reports its ad type as Open.
 */
package com.facebook.internal

class OpenAdLoader(data: AdInfo2) : AlxInterstitialAdapter2(data) {

    override fun getAdType(): AdType {
        return AdType.Open
    }
}
