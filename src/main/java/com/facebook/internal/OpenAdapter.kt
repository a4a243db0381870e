/*
 * Keeps all BidMachineInterstitialAdapter loading and showing but reports the Open ad type.
 */
package com.facebook.internal

class OpenAdapter(data: AdInfo2): BidMachineInterstitialAdapter(data) {

    override fun getAdType() = AdType.Open

}
