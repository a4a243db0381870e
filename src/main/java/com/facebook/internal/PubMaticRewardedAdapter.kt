/*
 * Rewarded adapter for PubMatic. doLoad destroys any previous ad and creates a POBRewardedAd from
 * three segments of the ad id value: publisher, profile and ad unit. It then attaches one listener
 * and starts loading. The listener turns SDK callbacks into base-class lifecycle calls: load
 * success records the bid's creative id, load failure sets a no-fill flag, open means shown, close
 * means cleared, plus reward granted and click. performShow hands the show off to the UI thread.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.core.POBBid
import com.pubmatic.sdk.openwrap.core.POBReward
import com.pubmatic.sdk.rewardedad.POBRewardedAd

class PubMaticRewardedAdapter(adInfo: AdInfo2) : BaseRewardedAdapter(adInfo) {
    private var rewardedAd: POBRewardedAd? = null

    private val rewardedListener = object : POBRewardedAd.POBRewardedAdListener {
        override fun onAdReceived(rewardedAd: POBRewardedAd) {
            logAdLoadSuccess()
            val bid: POBBid? = rewardedAd.bid
            setBidId(bid?.creativeId)
            onLoadSucceeded()
        }

        override fun onAdFailedToLoad(rewardedAd: POBRewardedAd, pobError: POBError) {
            logLoadFailed("code=${pobError.errorCode},msg=${pobError.errorMessage}")
            val code = pobError.errorCode
            // isNoFill is true only when errorCode equals 1002; any other code sets it to false.
            this@PubMaticRewardedAdapter.adInfo.isNoFill = code == 1002
            onLoadFailed2()
        }

        override fun onAdFailedToShow(rewardedAd: POBRewardedAd, pobError: POBError) {
            // A failed show reports both a reward failure and a load failure, in that order.
            onRewardFailed()
            onLoadFailed2()
        }

        override fun onAdOpened(rewardedAd: POBRewardedAd) {
            onShown()
        }

        override fun onAdClosed(rewardedAd: POBRewardedAd) {
            onCleared()
        }

        override fun onReceiveReward(rewardedAd: POBRewardedAd, pobReward: POBReward) {
            onRewardGranted()
        }

        override fun onAdClicked(rewardedAd: POBRewardedAd) {
            reportAdClickOnce()
        }
    }

    private fun destroyAd() {
        rewardedAd?.destroy()
        // Cleared so that isLoaded returns false until a new ad is created.
        rewardedAd = null
    }

    private fun showRewarded(rewardedAd: POBRewardedAd) {
        rewardedAd.show()
    }

    private fun isRewardedReady(rewardedAd: POBRewardedAd) = rewardedAd.isReady

    override fun isLoaded(): Boolean {
        return super.isLoaded() && rewardedAd?.isReady == true
    }

    override fun doLoad() {
        super.doLoad()

        destroyAd()

        val publisherId = adInfo.adIdValue.getSplitSegment(0)
        // A non-numeric profile segment falls back to 0; for example, "abc" gives 0 while "1234"
        // gives 1234.
        val profileId = getProfileId().toIntOrNull() ?: 0
        val adUnitId = adInfo.adIdValue.getSplitSegment(2)
        rewardedAd = POBRewardedAd.getRewardedAd(context, publisherId, profileId, adUnitId)
        // rewardedAd is nullable, so if it is null the listener and load calls are skipped and no
        // callback arrives.
        rewardedAd?.setListener(rewardedListener)
        rewardedAd?.loadAd()
    }

    fun getProfileId(): String {
        return adInfo.adIdValue.getSplitSegment(1)
    }

    private fun showWhenReady() {
        // The readiness check, the show call and the failure handler are passed together to
        // checkAndShowOrError.
        rewardedAd.checkAndShowOrError(::isRewardedReady, ::showRewarded, ::onShowFailed)
    }

    private fun onShowFailed() {
        onRewardFailed()
        onLoadFailed2()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyAd()
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)

        // The show path runs on the UI thread after the base class's performShow.
        runOnUiThread(::showWhenReady)
    }
}
