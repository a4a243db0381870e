package com.facebook.internal

/**
 * pendingReport makes each show report one reward status. Whichever of onRewardGranted or onRewardFailed
 * runs first clears it; onCleared hands a pending report to one of them.
 */
abstract class BaseRewardedAdapter(adInfo: AdInfo2) : BaseAd(adInfo) {
    var isRequesting = false
    private var attemptCount = 0
    private var pendingReport = false

    override fun onTick() {
        super.onTick()
        // After rewardVideoShowTime ticks of an active show, onRewardGranted runs even if no reward
        // callback has arrived.
        if (isRequesting && ++attemptCount >= AppConfig.rewardVideoShowTime) {
            onRewardGranted()
            isRequesting = false;attemptCount = 0
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (pendingReport) {
            // On dismissal, a show that lasted the required ticks reports SUCCESS and a shorter
            // one reports FAILED.
            if (attemptCount >= AppConfig.rewardVideoShowTime) {
                onRewardGranted()
            } else {
                onRewardFailed()
            }
        }
        // Every dismissal requests the next rewarded ad.
        AdManager2.requestAd(getAdType())
    }

    override fun onLoadSucceeded() {
        super.onLoadSucceeded()
        AdManager2.notifyRewardStatus(RewardStatus.READY)
        // AppConfig.sharedValue keeps the highest price of any loaded rewarded or interstitial ad.
        AppConfig.sharedValue=Math.max(AppConfig.sharedValue,getBidPrice())
        AdEventReporter.reportAdLoadEcpm(getBidPrice())
    }

    override fun onRewardFailed() {
        super.onRewardFailed()
        if (pendingReport) {
            pendingReport = false
            AdManager2.notifyRewardStatus(RewardStatus.FAILED)
        }
    }

    override fun onRewardGranted() {
        super.onRewardGranted()
        if (pendingReport) {
            pendingReport = false
            AdManager2.notifyRewardStatus(RewardStatus.SUCCESS)
            logShowEvent()
        }
    }

    override fun getAdType() = AdType.RewardVideo
    override fun getLoadTimeout() = AppConfig.discardRewardVideoMs

    /**
     * Starts a show: resets the tick counter and marks one reward status as pending.
     */
    override fun performShow(args: Array<*>) {
        reportShowAd()
        isRequesting = true
        attemptCount = 0
        pendingReport = true
    }

    override fun getTimeoutLimit() = AppConfig.videoLoadWaitingTime

    // Concrete adapters do the actual loading
    override fun doLoad() {}
}
