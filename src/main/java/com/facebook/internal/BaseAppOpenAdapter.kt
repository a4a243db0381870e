package com.facebook.internal

abstract class BaseAppOpenAdapter(data: AdInfo2) : BaseAd(data) {

    override fun getAdType() = AdType.Open

    override fun getLoadTimeout() = AppConfig.discardInterstitialMs

    override fun performLoad(args: Array<*>) {
        // performLoad only logs a load-fail event here and never shows.
        reportShowAd()
    }

    override fun onCleared() {
        super.onCleared()
        // After dismissal, another ad of this type is requested through AdManager2.
        AdManager2.requestAd(getAdType())
    }
}
