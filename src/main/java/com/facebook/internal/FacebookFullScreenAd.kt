package com.facebook.internal

class FacebookFullScreenAd(adInfo: AdInfo2) : MBridgeInterstitialAdapter(adInfo) {
    override val adType: AdType = AdType.Open

}
