/*
 * The Bigo open-ad adapter from createOpenAd: a BigoInterstitial that reports type Open.
 */
package com.facebook.internal

class OpenAdSecondaryAdapter(adInfo: AdInfo2)
    : BigoInterstitial(adInfo) {

    override fun getAdType() = AdType.Open
}
