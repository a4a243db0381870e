/*
 * Loads and shows a Pangle rewarded ad. doLoad clears any held ad and requests a new one for the
 * second segment of adIdValue. On success the load listener attaches the interaction listener,
 * stores the ad and reports the load; on error it records no-fill and reports a failed load.
 * performShow later shows the stored ad on the UI thread, and the interaction listener passes
 * show, click, dismiss and reward results to the rewarded base callbacks.
 */
package com.facebook.internal

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.calbetor.lib.base.kotlin.runOnUiThread

class PangleRewardedAdapter(data:AdInfo2) : BaseRewardedAdapter(data) {

    private inner class PangleRewardedLoadListener: PAGRewardedAdLoadListener {

        override fun onAdLoaded(ad: PAGRewardedAd) {
            logAdLoadSuccess()
            // The interaction listener is attached before the ad is stored and reported, so this
            // ad's show, click and reward events reach this adapter.
            ad.setAdInteractionListener(interactionListener)
            setRewardedAd(ad)
            notifyLoaded()
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            logLoadFailed("code=$errorCode,msg=$errorMessage")
            // error code 20001 counts as no fill
            adInfo.isNoFill = errorCode == 20001
            // Any other error code sets isNoFill to false before the failure is reported.
            notifyLoadFailed()
        }
    }

    private inner class PangleRewardedInteractionListener: PAGRewardedAdInteractionListener {
        override fun onAdShowed() {
            notifyShown()
        }

        override fun onAdClicked() {
            notifyClicked()
        }

        override fun onAdDismissed() {
            notifyDismissed()
        }

        override fun onUserEarnedReward(item: PAGRewardItem?) {
            notifyRewarded()
        }

        override fun onUserEarnedRewardFail(rewardCode: Int, rewardMsg: String?) {
            // A reward that the SDK reports as failed goes to onRewardFailed, the same call a
            // failed show uses.
            notifyRewardFailed()
        }
    }

    private var rewardedAd: PAGRewardedAd? = null
    private val adLoadListener = PangleRewardedLoadListener()
    private val interactionListener = PangleRewardedInteractionListener()

    override fun doLoad() {
        super.doLoad()
        // The old ad is dropped before the request, so a failed load leaves no ad to show.
        rewardedAd = null
        PAGRewardedAd.loadAd(adUnitId, PAGRewardedRequest(), adLoadListener)
    }

    private fun setRewardedAd(ad: PAGRewardedAd) {
        rewardedAd = ad
    }

    private fun showAd(ad: PAGRewardedAd) {
        ad.show(activity)
    }

    private fun showWhenReady() {
        rewardedAd.checkAndShowOrError(show = {
            showAd(this)
        }, error = { fallbackToLoad() })
    }

    /**
     * A failed show is reported as a reward failure first and then as a load failure.
     */
    private fun fallbackToLoad() {
        notifyRewardFailed()
        notifyLoadFailed()
    }

    private val adUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    private fun notifyShown() {
        onShown()
    }

    private fun notifyClicked() {
        reportAdClickOnce()
    }

    private fun notifyDismissed() {
        onCleared()
    }

    private fun notifyRewarded() {
        onRewardGranted()
    }

    private fun notifyRewardFailed() {
        onRewardFailed()
    }

    private fun notifyLoaded() {
        onLoadSucceeded()
    }

    private fun notifyLoadFailed() {
        onLoadFailed2()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the reference means a later show has no stored ad to pass to showAd.
        rewardedAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // performShow shows the held ad on the UI thread rather than starting a new request.
        runOnUiThread { showWhenReady() }
    }
}
