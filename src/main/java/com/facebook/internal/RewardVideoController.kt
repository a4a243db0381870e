/*
 * Fetches Bigo rewarded videos through a bidding flow. doBid requests the ad, and on load the ad's
 * bid price, or the cached price, is passed to onBidSuccess. doLoad then only finishes from that
 * bid state. Interaction callbacks map onto the base adapter's reward, close, impression, click
 * and failure hooks. After the auction, onBidResult reports a win or a loss to the ad's own bid
 * object on the thread pool.
 */
package com.facebook.internal

import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.RewardAdInteractionListener
import sg.bigo.ads.api.RewardVideoAd
import sg.bigo.ads.api.RewardVideoAdLoader
import sg.bigo.ads.api.RewardVideoAdRequest

/**
 * Bigo rewarded video adapter. The ad is fetched by the bid request in
 * [doBid]; the outcome of the auction is reported back to the ad's bid in
 * [onBidResult].
 */
class RewardVideoController(data: AdInfo2) : BaseRewardedAdapter(data) {

    private var videoAd: RewardVideoAd? = null

    fun getSlotId(): String = adInfo.adIdValue.getSplitSegment(1)

    override fun isBidEnabled(): Boolean = true

    override fun onBidResult(win: Boolean, localPrice: Double?, network: String?) {
        // On a win, onRelease runs before the win is reported to the ad's bid.
        if (win) {
            onRelease()
        }
        videoAd?.bid.ifNotNullPostOnThreadPool {
            if (win) {
                // The win is reported with a price randomized from cachePrice and a network name
                // taken from BidUtils, not the real auction values.
                notifyWin(BidUtils.randomizeBid(adInfo.cachePrice), BidUtils.randomNetwork)
            } else {
                // A loss passes on the local price and network it was given, with code 101.
                notifyLoss(localPrice, network, 101)
            }
        }
    }

    override fun doLoad() {
        // No request is made here. The ad is only fetched in doBid.
        finishLoadByBidState()
    }

    override fun doBid() {
        // Any ad held from an earlier round is destroyed before a new request starts.
        destroyAd()
        val request = RewardVideoAdRequest.Builder()
            .withSlotId(getSlotId())
            .build()
        val loader = RewardVideoAdLoader.Builder()
            .withAdLoadListener(adLoadListener)
            .build()
        loader.loadAd(request)
    }

    private val adLoadListener = object : AdLoadListener<RewardVideoAd> {
        override fun onAdLoaded(ad: RewardVideoAd) {
            logAdLoadSuccess()
            // Anything still held is released again, so only the newly loaded ad is kept and
            // destroyed later.
            destroyAd()
            ad.setAdInteractionListener(interactionListener)
            videoAd = ad
            setBidId(ad.creativeId)
            val bid = ad.bid
            // Fall back to the configured price when the ad carries no bid.
            val price = bid?.price ?: adInfo.cachePrice
            // For example, with no bid and a cachePrice of 1.5, onBidSuccess receives 1.5.
            onBidSuccess(price)
            this@RewardVideoController.notifyLoaded()
        }

        override fun onError(adError: AdError) {
            logLoadFailed("code=${adError.code},msg=${adError.message}")
            // The bid failure is recorded before the load failure is reported.
            clearAd()
            this@RewardVideoController.notifyFailed()
        }
    }

    private fun clearAd() {
        onBidFailed2()
    }

    private val interactionListener = object : RewardAdInteractionListener {
        override fun onAdOpened() = Unit
        override fun onAdRewarded() = this@RewardVideoController.notifyRewarded()
        override fun onAdClosed() = this@RewardVideoController.notifyClosed()
        // An error while the ad is showing goes through the same onLoadFailed2 path as a load
        // error.
        override fun onAdError(adError: AdError) = this@RewardVideoController.notifyFailed()
        override fun onAdImpression() = this@RewardVideoController.notifyImpression()
        override fun onAdClicked() = this@RewardVideoController.notifyClicked()
    }

    private fun notifyClicked() = reportAdClickOnce()
    private fun notifyRewarded() = onRewardGranted()
    private fun notifyImpression() = onShown()
    private fun notifyClosed() = onCleared()
    private fun notifyFailed() = onLoadFailed2()
    private fun notifyLoaded() = onLoadSucceeded()

    private fun destroyAd() {
        videoAd?.destroy()
        videoAd = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The Bigo ad is destroyed after the base cleanup.
        destroyAd()
    }

    /**
     * Shows the loaded ad, or reports the failure when there is none.
     */
    override fun performShow(args: Array<*>) {
        super.performShow(args)
        videoAd.checkAndShowOrError(
            show = ::showAd,
            error = ::onAdFailedRetry,
        )
    }

    private fun showAd(ad: RewardVideoAd) {
        ad.show()
        // Showing the ad is treated as winning, so notifyBidResult(true) follows show immediately.
        notifyBidResult(true)
    }

    private fun onAdFailedRetry() {
        // The reward failure is reported first, then the load failure.
        onRewardFailed()
        onLoadFailed2()
    }
}
