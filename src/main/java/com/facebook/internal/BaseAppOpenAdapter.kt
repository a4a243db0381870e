package com.facebook.internal

abstract class BaseAppOpenAdapter(data: AdInfo2) : BaseAd(data) {

    override fun getAdType() = AdType.Open

    override fun getLoadTimeout() = AppConfig.discardInterstitialMs

    override fun performShow(args: Array<*>) {
        // Here performShow only reports the show; the adapters below show the ad.
        reportShowAd()
    }

    override fun onCleared() {
        super.onCleared()
        // After dismissal, another ad of this type is requested through AdManager2.
        AdManager2.requestAd(getAdType())
    }
}
