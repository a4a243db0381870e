/*
 * Shared base for interstitial providers: showing only reports the show, closing the ad requests a
 * new interstitial, and each successful load raises AppConfig.sharedValue to the bid price if that
 * is higher and reports the price as eCPM.
 */
package com.facebook.internal

import kotlin.math.max

abstract class InterstitialProvider(adInfo: AdInfo2) : BaseAd(adInfo) {
    override fun getAdType() = AdType.Interstitial

    override fun performShow(args: Array<*>) {
        reportShowAd()
    }

    override fun onCleared() {
        super.onCleared()
        AdManager2.requestAd(getAdType())
    }

    override fun onLoadSucceeded() {
        super.onLoadSucceeded()
        // The shared value only grows: a value of 1.5 and a bid of 1.2 leave 1.5.
        AppConfig.sharedValue = max(AppConfig.sharedValue, getBidPrice())
        AdEventReporter.reportAdLoadEcpm(getBidPrice())
    }

    override fun getTimeoutLimit() = AppConfig.adLoadWaitingTime
    override fun getLoadTimeout() = AppConfig.discardInterstitialMs
}
