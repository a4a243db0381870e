/*
 * Adapts a Chartboost rewarded ad. doLoad builds a Rewarded for the placement and caches it. One
 * callback object maps cache, show, click, reward and dismiss events onto the base adapter's
 * reports. A failed show, in performShow or onAdShown, reports both a failed reward and a failed
 * load. onDestroy drops the ad reference.
 */
package com.facebook.internal

import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ExpirationEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent

class ChartboostRewarded(data: AdInfo2) : BaseRewardedAdapter(data) {

    private var rewardedAd: Rewarded? = null

    /**
     * Segment 2 of the ad id value is the placement.
     */
    val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(2)

    private val callback = object : RewardedCallback {

        override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
            // A cache event with no error is a load success and its ad ID becomes the bid id; any
            // error is a load failure.
            if (error == null) {
                logAdLoadSuccess()
                setBidId(event.adID)
                onLoadSucceeded()
            } else {
                logLoadFailed("error=$error")
                // Only NO_AD_FOUND marks no-fill.
                adInfo.isNoFill = error.code == CacheError.Code.NO_AD_FOUND
                onLoadFailed2()
            }
        }

        override fun onAdShown(event: ShowEvent, error: ShowError?) {
            // A show error is a failed show, reported as in performShow; onShown runs only on a
            // clean show.
            if (error == null) {
                onShown()
            } else {
                onRewardFailed()
                onLoadFailed2()
            }
        }

        override fun onAdRequestedToShow(event: ShowEvent) {}

        override fun onAdDismiss(event: DismissEvent) {
            onCleared()
        }

        override fun onAdExpired(event: ExpirationEvent) {
            super.onAdExpired(event)
        }

        override fun onAdClicked(event: ClickEvent, error: ClickError?) {
            reportAdClickOnce()
        }

        override fun onRewardEarned(event: RewardEvent) {
            // The reward-earned event, not dismissal, is what triggers onRewardGranted. onCleared is
            // handled separately on dismiss.
            onRewardGranted()
        }

        override fun onImpressionRecorded(event: ImpressionEvent) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardedAd = null
    }

    override fun doLoad() {
        super.doLoad()
        rewardedAd = null
        // A fresh Rewarded sharing the one callback is built for each load and then cached;
        // nothing is shown until performShow.
        rewardedAd = Rewarded(placementId, callback, null)
        rewardedAd?.cache()
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // On error both a failed reward and a failed load are reported, matching a show error in
        // onAdShown.
        rewardedAd.checkAndShowOrError(show = {
            show()
        }, error = {
            onRewardFailed()
            onLoadFailed2()
        })
    }
}
