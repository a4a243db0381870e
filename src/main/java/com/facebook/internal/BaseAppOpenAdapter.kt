package com.facebook.internal

abstract class BaseAppOpenAdapter(data: AdInfo2) : BaseAd(data) {

    override val adType: AdType = AdType.Open

    override val loadTimeout: Long
        get() = AppConfig.discardInterstitialMs

    override fun performLoad(args: Array<out Any?>) {
        // performLoad only logs a load-fail event here and never shows.
        logLoadFailEvent()
    }

    override fun onDismissed() {
        super.onDismissed()
        // After dismissal, another ad of this type is requested through AdManager2.
        AdManager2.requestAd(adType)
    }
}
