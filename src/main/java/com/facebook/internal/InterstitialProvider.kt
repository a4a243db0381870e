package com.facebook.internal

import kotlin.math.max

abstract class InterstitialProvider(adInfo: AdInfo2) : BaseAd(adInfo) {
    override val adType: AdType = AdType.Interstitial

    override fun performLoad(vararg args: Any?) {
        logLoadFailEvent()
    }

    override fun onCleared() {
        super.onCleared()
        AdManager2.requestAd(adType)
    }

    override fun onLoadSucceeded() {
        super.onLoadSucceeded()
        AppConfig.maxLoadTimeout = max(AppConfig.maxLoadTimeout, bidPrice)
        AdEventReporter.trackEcpmThresholds(bidPrice)
    }

    override val timeoutLimit: Long
        get() = AppConfig.timeoutLimit
    override val loadTimeout: Long
        get() = AppConfig.loadTimeout
}
