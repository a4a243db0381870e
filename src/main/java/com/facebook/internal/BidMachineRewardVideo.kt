/*
 * Adapts a bidding rewarded SDK to BaseRewardedAdapter. The load is started in doBid, which
 * replaces any previous request and ad with new ones using the slot's ecpm as the price floor,
 * while doLoad only settles the result through finishLoadByBidState. The listener records the
 * auction's creative id and price on load and maps impression, click, reward and close events to
 * base-class callbacks. A successful show reports the bid as won, and onBidResult releases a lost
 * ad and passes the outcome to the request. onDestroy destroys and clears both the request and the
 * ad.
 */
package com.facebook.internal

import io.bidmachine.PriceFloorParams
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.utils.BMError

class BidMachineRewardVideo(data: AdInfo2) : BaseRewardedAdapter(data) {
    private var rewardedAd: RewardedAd? = null
    private var request: RewardedRequest? = null
    private val listener = BidMachineRewardListener()

    override fun isBidEnabled() = true

    override fun doLoad() = finishLoadByBidState()

    override fun doBid() {
        // Destroying the old request and ad first keeps only one pair alive per bid.
        request?.destroy()
        request = RewardedRequest.Builder()
            .setPriceFloorParams(PriceFloorParams().addPriceFloor(getAdInfo().ecpm))
            .setPlacementId(placementId)
            .build()

        rewardedAd?.destroy()
        val ad = RewardedAd(context)
        ad.setListener(listener)
        rewardedAd = ad
        ad.load(request)
    }

    override fun onBidResult(won: Boolean, price: Double?, network: String?) {
        // A lost bid releases the ad before the loss is reported.
        if (!won) {
            onRelease()
        }

        request.ifNotNullPostOnThreadPool {
            if (won) {
                notifyMediationWin()
            } else {
                notifyMediationLoss(network, price)
            }
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)

        rewardedAd.checkAndShowOrError({ canShow() }, {
            show()
            notifyBidResult(true)
        }) {
            onRewardFailed()
            onLoadFailed2()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        request?.destroy()
        request = null

        rewardedAd?.destroy()
        rewardedAd = null
    }

    override fun isLoaded(): Boolean {
        return super.isLoaded() && rewardedAd?.canShow() == true
    }

    /**
     * The placement is the segment that getSplitSegment picks at index 1 of the ad id.
     */
    val placementId: String
        get() = getAdInfo().adIdValue.getSplitSegment(1)

    private inner class BidMachineRewardListener : RewardedListener {

        override fun onAdLoaded(ad: RewardedAd) {
            logAdLoadSuccess()
            setBidId(ad.auctionResult?.creativeId)
            // When the auction result carries no price, the configured bid price is used.
            setPrice(ad.auctionResult?.price ?: getAdConfig().getBidPrice())
            handleLoaded()
        }

        override fun onAdExpired(ad: RewardedAd) {
        }

        override fun onAdShowFailed(ad: RewardedAd, error: BMError) {
            // Reported as a failed show, as in performShow.
            onRewardFailed()
            handleFailure()
        }

        override fun onAdImpression(ad: RewardedAd) {
            notifyImpression()
        }

        override fun onAdClicked(ad: RewardedAd) {
            notifyClicked()
        }

        override fun onAdRewarded(ad: RewardedAd) {
            notifyRewardGranted()
        }

        override fun onAdLoadFailed(ad: RewardedAd, error: BMError) {
            logLoadFailed("code=${error.code},msg=${error.message}")
            // Only error code 103 marks the slot as no-fill; other codes leave isNoFill false.
            getAdConfig().isNoFill = error.code == 103
            notifyShowFailed()
            handleFailure()
        }

        override fun onAdClosed(ad: RewardedAd, finished: Boolean) {
            notifyAdClosed()
        }
    }

    private fun BidMachineRewardVideo.getAdConfig() = getAdInfo()
    private fun BidMachineRewardVideo.setPrice(price: Double) = onBidSuccess(price)
    private fun BidMachineRewardVideo.handleLoaded() = onLoadSucceeded()
    private fun BidMachineRewardVideo.handleFailure() = onLoadFailed2()
    private fun BidMachineRewardVideo.notifyImpression() = onShown()
    private fun BidMachineRewardVideo.notifyClicked() = reportAdClickOnce()
    private fun BidMachineRewardVideo.notifyRewardGranted() = onRewardGranted()
    private fun BidMachineRewardVideo.notifyShowFailed() = onBidFailed2()
    private fun BidMachineRewardVideo.notifyAdClosed() = onCleared()
}
