/*
 * Loads and shows BidMachine rewarded video ads as a post-bid source. requestBid builds a fresh
 * AdInfo2 whose floor is the caller's price plus a configured margin and starts a load. doLoad
 * then creates a request and an ad, and the listener turns SDK events into the base adapter's
 * success, failure, show, reward and close hooks. The request and the ad live until the next load
 * or onDestroy.
 */
package com.facebook.internal

import io.bidmachine.PriceFloorParams
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.utils.BMError

class BidMachineRewardedAdapter(data: AdInfo2): BaseRewardedAdapter(data) {

    private var rewardedRequest: RewardedRequest? = null
    private var rewardedAd: RewardedAd? = null

    override fun isLoaded(): Boolean {
        return super.isLoaded() && rewardedAd?.canShow() == true
    }

    override fun doLoad() {
        super.doLoad()
        // The previous request and ad are destroyed before new ones are made, so only one pair is
        // kept.
        rewardedRequest?.destroy()
        rewardedAd?.destroy()
        rewardedRequest = RewardedRequest.Builder()
            .setPriceFloorParams(
                PriceFloorParams()
                    .addPriceFloor(
                        adInfo.ecpm
                    )
            )
            .setPlacementId(getPlacementId())
            .build()
        val ad = RewardedAd(context)
        ad.setListener(listener)
        rewardedAd = ad
        ad.load(rewardedRequest)
    }

    fun getPlacementId(): String {
        return adInfo.adIdValue
    }

    fun hasCredentials(): Boolean {
        return AppConfig.bmKey.isNotEmpty() && AppConfig.bmRewardKey.isNotEmpty()
    }

    private val listener = object : RewardedListener {
        override fun onAdLoaded(p0: RewardedAd) {
            logEvent(p0.auctionResult?.creativeId.toString())
            val price = p0.auctionResult?.price
            // When the auction result has no price, the bid price from the base class is cached
            // instead.
            adInfo.cachePrice = price ?: getBidPrice()
            logBiddingSuccess("postBid,price=$price")
            onLoadSucceeded()
        }

        override fun onAdLoadFailed(p0: RewardedAd, p1: BMError) {
            logLoadFailed("postBid.code=${p1.code},msg=${p1.message}")
            // Error code 103 is recorded as no fill; any other code counts as a plain failure.
            adInfo.isNoFill = p1.code == 103
            onLoadFailed2()
        }

        override fun onAdExpired(p0: RewardedAd) {

        }

        override fun onAdShowFailed(p0: RewardedAd, p1: BMError) {
            onLoadFailed2()
        }

        override fun onAdImpression(p0: RewardedAd) {
            onShown()
        }

        override fun onAdClicked(p0: RewardedAd) {
            reportAdClickOnce()
        }

        override fun onAdRewarded(p0: RewardedAd) {
            onRewardGranted()
        }

        override fun onAdClosed(p0: RewardedAd, p1: Boolean) {
            onCleared()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardedRequest?.destroy()
        rewardedRequest = null
        rewardedAd?.destroy()
        rewardedAd = null
    }

    fun requestBid(floorPrice: Double) {
        if (!hasCredentials()) {
            onLoadFailed2()
            return
        }
        // This local adInfo shadows the adapter's property. With floorPrice 2.0 and a postBidPrice
        // of 0.5, the new request's ecpm is 2.5.
        val adInfo = AdInfo2.FACTORY.create(AdType.RewardVideo, AdNetwork.BidMachine)
            .apply {
                setAdIdAndEcpm(AppConfig.bmRewardKey, floorPrice + AppConfig.postBidPrice)
            }
        requestLoad(adInfo, PostBidCallback())
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        rewardedAd.checkAndShowOrError({
            canShow()
        }, {
            show()
        }, {
            onRewardFailed()
            onLoadFailed2()
        })
    }

}
