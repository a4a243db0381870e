package com.facebook.internal

/**
 * App-open slot of the BidMachine bid channel: BidMachineInterstitial with the Open ad type.
 */
class BidMachineOpenAd(data: AdInfo2) : BidMachineInterstitial(data) {

    /**
     * Only the reported type changes; loading and showing stay those of BidMachineInterstitial.
     */
    override fun getAdType() = AdType.Open

}
