/*
 * Adapts a rewarded video ad from the com.nornelix SDK to the BaseRewardedAdapter lifecycle.
 * doLoad creates the SDK ad object on the first load, reuses it on later loads, and passes one
 * shared listener. That listener forwards load, show, click, close and reward events to the base
 * class. performShow moves to the UI thread and plays the video only when the SDK reports it is
 * ready. If it is not ready, or playback fails, load failure is reported before reward failure.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.nornelix.api.AlxRewardVideoAD
import com.nornelix.api.AlxRewardVideoADListener

class AlxRewardedVideoAdapter(data: AdInfo2) : BaseRewardedAdapter(data) {

    private var rewardedVideoAd: AlxRewardVideoAD? = null

    private val listener = AlxRewardedVideoListener()

    /**
     * The base flag alone is not enough: the SDK object must exist and report isReady, so a null
     * ad counts as not loaded.
     */
    override fun isLoaded() = super.isLoaded() && rewardedVideoAd?.isReady == true

    // The reward unit id is the fourth segment of the ad id.
    val rewardAdUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(3)

    override fun doLoad() {
        super.doLoad()
        // The ad object is kept across loads, and only onDestroy clears it, so repeated doLoad
        // calls reuse one SDK instance.
        if (rewardedVideoAd == null) {
            rewardedVideoAd = AlxRewardVideoAD()
        }
        rewardedVideoAd?.load(context, rewardAdUnitId, listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardedVideoAd?.destroy()
        // Nulling the field makes a later doLoad build a fresh object instead of loading into a
        // destroyed one.
        rewardedVideoAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // showVideo and the readiness check both run on the UI thread, whatever thread performShow
        // was called on.
        runOnUiThread { showWhenReady() }
    }

    private fun showWhenReady() {
        rewardedVideoAd.checkAndShowOrError(
            { isReady },
            { showVideo(activity) }
        ) {
            notifyFailure()
        }
    }

    /**
     * The failure is reported before onRewardFailed; a play failure follows the same order.
     */
    private fun notifyFailure() {
        onLoadFailed2()
        onRewardFailed()
    }

    private inner class AlxRewardedVideoListener : AlxRewardVideoADListener {
        override fun onRewardedVideoAdLoaded(alxRewardVideoAD: AlxRewardVideoAD?) {
            logAdLoadSuccess()
            onLoadSucceeded()
        }

        override fun onRewardedVideoAdFailed(
                alxRewardVideoAD: AlxRewardVideoAD?,
                code: Int, message: String?
        ) {
            logLoadFailed("code=" + code + ",msg=" + message)
            onLoadFailed2()
        }

        override fun onRewardedVideoAdPlayStart(alxRewardVideoAD: AlxRewardVideoAD?) {
            onShown()
        }

        /**
         * Reaching the end of playback changes no state here, because the reward comes through
         * onReward and the teardown comes through onRewardedVideoAdClosed.
         */
        override fun onRewardedVideoAdPlayEnd(alxRewardVideoAD: AlxRewardVideoAD?) {

        }

        override fun onRewardedVideoAdClosed(alxRewardVideoAD: AlxRewardVideoAD?) {
            onCleared()
        }

        override fun onRewardedVideoAdPlayClicked(alxRewardVideoAD: AlxRewardVideoAD?) {
            reportAdClickOnce()
        }

        override fun onReward(data: AlxRewardVideoAD?) {
            onRewardGranted()
        }

        override fun onRewardedVideoAdPlayFailed(
                alxRewardVideoAD: AlxRewardVideoAD?, i: Int, s: String?
        ) {
            // Uses the same order as notifyFailure, so a failed playback and an ad that was not
            // ready look alike to the base class.
            onLoadFailed2()
            onRewardFailed()
        }
    }
}
