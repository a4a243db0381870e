/*
 * Wraps a BidMachine rewarded ad in the base rewarded adapter. doLoad builds a request with
 * adInfo.ecpm as the price floor and the placement id, then creates a RewardedAd and loads it. The
 * listener turns BidMachine callbacks into the base class's load, show, click, reward and close
 * notifications. rewardedRequest and rewardedAd are replaced on each load and released in
 * onDestroy.
 */
package com.facebook.internal

import io.bidmachine.PriceFloorParams
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.utils.BMError

class BidMachineRewardedAdapter2(data: AdInfo2) : BaseRewardedAdapter(data) {

    private var rewardedRequest: RewardedRequest? = null
    private var rewardedAd: RewardedAd? = null

    /**
     * Taken from index 1 of the split adIdValue.
     */
    val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    override fun onDestroy() {
        super.onDestroy()
        rewardedRequest?.destroy()
        rewardedRequest = null
        rewardedAd?.destroy()
        rewardedAd = null
    }

    /**
     * Reports loaded only when the base state agrees and an ad exists that BidMachine says can
     * show; a null ad yields false.
     */
    override fun isLoaded() = super.isLoaded() && rewardedAd?.canShow() == true


    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // The third lambda is the failure path, which reports both a reward failure and a load
        // failure.
        rewardedAd.checkAndShowOrError({ canShow() }, { show() }, {
            onRewardFailed()
            onLoadFailed2()
        })
    }

    override fun doLoad() {
        super.doLoad()

        // Clean up previous instances
        rewardedRequest?.destroy()
        // The old request and ad are destroyed before the fields are reassigned below.
        rewardedAd?.destroy()

        // Build new request
        rewardedRequest = RewardedRequest.Builder()
            .setPriceFloorParams(
                PriceFloorParams().addPriceFloor(
                    adInfo.ecpm
                )
            )
            .setPlacementId(placementId)
            .build().also { params ->
                // Create new ad instance
                rewardedAd = RewardedAd(context).apply {
                    setListener(listener)
                    load(params)
                }
            }
    }


    private val listener = object : RewardedListener {
        override fun onAdLoaded(ad: RewardedAd) {
            setBidId(ad.auctionResult?.creativeId)
            val adPrice = ad.auctionResult?.price
            // The auction price is preferred. When the auction result or its price is null,
            // getBidPrice() is cached instead.
            adInfo.cachePrice = adPrice ?: getBidPrice()
            logAdLoadSuccess("banner.price=" + adPrice)
            onLoadSucceeded()
        }

        override fun onAdLoadFailed(ad: RewardedAd, error: BMError) {
            logLoadFailed("code=" + error.code + ",msg=" + error.message)
            // Recomputed on every failure: true only for code 103 and false for any other code.
            adInfo.isNoFill = error.code == 103
            onLoadFailed2()
        }

        override fun onAdImpression(ad: RewardedAd) {
            onShown()
        }

        override fun onAdClicked(ad: RewardedAd) {
            reportAdClickOnce()
        }

        override fun onAdExpired(ad: RewardedAd) {

        }
        override fun onAdShowFailed(ad: RewardedAd, error: BMError) {
            onLoadFailed2()
        }

        override fun onAdRewarded(ad: RewardedAd) {
            onRewardGranted()
        }

        // Closing clears the adapter whether or not the user finished the ad.
        override fun onAdClosed(ad: RewardedAd, finished: Boolean) {
            onCleared()
        }
    }
}
