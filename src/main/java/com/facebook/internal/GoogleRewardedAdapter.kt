/*
 * Loads and shows a Google Mobile Ads rewarded ad through the shared rewarded lifecycle. doLoad
 * clears any ad it holds and starts a load on the UI thread, using the raw ad ID as the unit ID.
 * The load callback either stores the ad and its response ID or sets the no-fill flag. performShow
 * attaches the full-screen callback before showing. A show failure reports both a reward failure
 * and a load failure, whether it comes from the SDK callback or from the show helper's fallback.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.calbetor.lib.base.kotlin.runOnUiThread

class GoogleRewardedAdapter(data: AdInfo2) : BaseRewardedAdapter(data) {
    private var rewardedAd: RewardedAd? = null

    private val loadCallback = object : RewardedAdLoadCallback() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            logLoadFailed("code=${loadAdError.code},msg=${loadAdError.message}")
            // No-fill is set only for the SDK's no-fill code; any other error leaves the flag
            // false.
            getBidInfo().isNoFill = loadAdError.code == AdRequest.ERROR_CODE_NO_FILL
            notifyFailed()
        }
        override fun onAdLoaded(ad: RewardedAd) {
            logAdLoadSuccess()
            setRewardedAd(ad)
            // Records the response ID as the bid ID.
            reportError(ad.responseInfo.responseId)
            notifyLoaded()
        }
    }

    private val contentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            notifyDismissed()
        }
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            notifyShowFailed()
            notifyFailed()
        }
        override fun onAdShowedFullScreenContent() {
            notifyShown()
        }
        override fun onAdClicked() {
            notifyClicked()
        }
    }

    override fun doLoad() {
        super.doLoad()
        runOnUiThread { loadAd() }
    }

    fun getAdUnitId(): String = adInfo.adIdValue

    override fun onDestroy() {
        super.onDestroy()
        rewardedAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread {
            rewardedAd.checkAndShowOrError(show = ::showRewarded) { handleShowFailure() }
        }
    }

    private fun notifyClicked() = reportAdClickOnce()
    private fun notifyDismissed() = onCleared()
    private fun notifyFailed() = onLoadFailed2()
    private fun notifyLoaded() = onLoadSucceeded()
    private fun notifyShowFailed() = onRewardFailed()
    private fun notifyShown() = onShown()
    private fun getBidInfo() = adInfo

    private fun handleShowFailure() {
        onRewardFailed()
        onLoadFailed2()
    }

    private fun loadAd() {
        // Clearing the old ad first stops performShow from showing a stale ad while the new load
        // is pending.
        rewardedAd = null
        RewardedAd.load(context, getAdUnitId(), GoogleAdProvider.createRequest(), loadCallback)
    }

    private fun setRewardedAd(ad: RewardedAd) {
        rewardedAd = ad
    }

    private fun reportError(responseId: String?) {
        setBidId(responseId)
    }

    private fun showRewarded(ad: RewardedAd) {
        ad.apply {
            // The callback is attached just before showing, so dismissal, click and show failure
            // reach this adapter.
            fullScreenContentCallback = contentCallback
            show(activity) { onReward(it) }
        }
    }

    /**
     * The reward's amount and type are not read; any earned reward counts as granted.
     */
    private fun onReward(reward: RewardItem) {
        onRewardGranted()
    }
}
