/*
 * Wraps an InMobi interstitial as a rewarded, bid-enabled adapter in which loading the ad is the
 * bid. doBid creates the InMobiInterstitial and starts its load. On success the listener reports
 * the ad's bid price and then the load; on failure it records no-fill and reports a failed bid and
 * a failed load. doLoad only settles the load from the bid state, and performShow shows the ready
 * ad on the UI thread.
 */
package com.facebook.internal

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.calbetor.lib.base.kotlin.runOnUiThread

class InMobiInterstitialAdapter3(data: AdInfo2) : BaseRewardedAdapter(data) {
    private var interstitial: InMobiInterstitial? = null
    private val listener = InMobiInterstitialListener()

    private inner class InMobiInterstitialListener : InterstitialAdEventListener() {
        override fun onAdLoadSucceeded(interstitial: InMobiInterstitial, adInfo: AdMetaInfo) {
            logAdLoadSuccess()
            // The price comes from the ad's own metadata and is reported before the load success,
            // so the bid is known first.
            setBidPrice(adInfo.bid)
            notifyLoaded()
        }

        override fun onAdLoadFailed(
            interstitial: InMobiInterstitial,
            requestStatus: InMobiAdRequestStatus
        ) {
            logLoadFailed("code" + requestStatus.statusCode + ",msg=" + requestStatus.message)
            // Only NO_FILL marks the ad as unfilled; any other status code sets isNoFill back to
            // false.
            fun checkNoFilled(requestStatus: InMobiAdRequestStatus): Boolean {
                return requestStatus.statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL
            }
            adData.isNoFill = checkNoFilled(requestStatus)
            // A load failure is reported as a failed bid first, then as a load failure.
            notifyExpired()
            notifyLoadFailed()
        }

        override fun onAdDisplayFailed(interstitial: InMobiInterstitial) {
            notifyDisplayFailed()
        }

        override fun onAdDisplayed(interstitial: InMobiInterstitial, info: AdMetaInfo) {
            notifyDisplayed()
        }

        override fun onAdDismissed(interstitial: InMobiInterstitial) {
            notifyDismissed()
        }

        override fun onRewardsUnlocked(
            interstitial: InMobiInterstitial,
            rewardParams: Map<Any, Any>?
        ) {
            // The reward parameters are ignored, and any unlock counts as a granted reward.
            notifyRewarded()
        }

        override fun onAdClicked(interstitial: InMobiInterstitial, params: Map<Any, Any>?) {
            notifyClicked()
        }
    }

    private fun notifyClicked() {
        reportAdClickOnce()
    }

    private fun notifyRewarded() {
        onRewardGranted()
    }

    private fun notifyDismissed() {
        onCleared()
    }

    private fun notifyDisplayed() {
        onShown()
    }

    private fun notifyDisplayFailed() {
        onRewardFailed()
    }

    private val adData: AdInfo2
        get() = adInfo

    private fun notifyExpired() {
        onBidFailed2()
    }

    private fun notifyLoaded() {
        onLoadSucceeded()
    }

    private fun notifyLoadFailed() {
        onLoadFailed2()
    }

    private fun setBidPrice(bid: Double) {
        onBidSuccess(bid)
    }

    /**
     * Loaded means the base class agrees and an interstitial exists and reports isReady; a null
     * interstitial, as after onDestroy, counts as not loaded.
     */
    override fun isLoaded(): Boolean {
            if (!super.isLoaded()) return false
            val ad = interstitial ?: return false
            return ad.isReady
        }

    override fun isBidEnabled() = true

    override fun doLoad() {
        finishLoadByBidState()
    }

    override fun doBid() {
        // The placement id must be numeric: a second segment of "12345" gives 12345L, while "abc"
        // gives null and the bid fails before any SDK call.
        val pid = adUnitId.toLongOrNull()
        // An SDK that is not yet initialised also fails the bid and leaves interstitial unset.
        if (pid == null || !InMobiSdk.isSDKInitialized()) {
            onLoadFailed2()
            return
        }
        // Each bid creates a new InMobiInterstitial that replaces any previous one.
        interstitial = InMobiInterstitial(context, pid, listener)
        interstitial?.load()
    }

    private val adUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    override fun onDestroy() {
        super.onDestroy()
        interstitial = null
    }

    /**
     * Replaces the base handling without calling super: a won bid releases resources, and a lost
     * one does nothing here.
     */
    override fun onBidResult(isSuccess: Boolean, price: Double?, bidId: String?) {
        if(isSuccess){
            onRelease()
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread { showWhenReady() }
    }

    private fun showWhenReady() {
        // Readiness is checked again at show time through isReady, and an ad that is not ready
        // takes the error path.
        interstitial.checkAndShowOrError({
            isReady
        }, show = {
            showAd(this)
        }, error = {
            fallbackToLoad()
        })
    }

    /**
     * A failed show is reported as a display failure first and then as a load failure.
     */
    private fun fallbackToLoad() {
        notifyDisplayFailed()
        notifyLoadFailed()
    }

    private fun showAd(interstitial: InMobiInterstitial) {
        interstitial.show()
        // The bid is reported as won only after show() has been called.
        notifyBidResult(true)
    }

}
