/*
 * Loads and shows an Audience Network rewarded video behind a bidding step. doBid drops any
 * earlier bid and asks FacebookBidder for a new one using the bidder token, and bidCallback stores
 * the returned bid and reports its price. doLoad proceeds only after a successful bid; it creates
 * the RewardedVideoAd once and loads it with the stored bid payload. onBidResult passes the win or
 * loss back to the stored bid. The ad is shown only while it is loaded and not invalidated.
 * adListener maps reward, close, error, load, click and impression callbacks onto the base
 * adapter's events.
 */
package com.facebook.internal

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.BidderTokenProvider
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat

class RewardedProvider(adInfo: AdInfo2) : BaseRewardedAdapter(adInfo) {
    val placementId: String
        get() {
            // In debug mode the placement id is prefixed with a fixed test tag and '#', so every
            // use of this getter sees the prefixed value.
            return if (FacebookAdapter.isDebugMode) {
                "VID_HD_9_16_39S_APP_INSTALL#${adInfo.adIdValue}"
            } else {
                adInfo.adIdValue
            }
        }

    private var rewardedAd: RewardedVideoAd? = null
    override fun isBidEnabled() = true

    private fun isLoadedAndValid(ad: RewardedVideoAd): Boolean {
        return ad.isAdLoaded && !ad.isAdInvalidated
    }

    override fun isLoaded(): Boolean {
            // The null-safe comparisons make a missing ad count as not loaded, matching
            // isLoadedAndValid plus the base state.
            return super.isLoaded() && rewardedAd?.isAdLoaded == true && rewardedAd?.isAdInvalidated == false
        }

    override fun doBid() {
        // The stale bid is cleared first so a failed bid cannot lead to a load with an old
        // payload.
        bid = null
        // sid comes from the same getter, so in debug mode it is taken from the prefixed id.
        val sid = placementId.getFirstSegment()
        val token = BidderTokenProvider.getBidderToken(context)
        val bidder = FacebookBidder.Builder(sid, placementId, FacebookAdBidFormat.REWARDED_VIDEO, token).setTestMode(SettingsProvider.current().isTestMode()).buildWithNotifier()
        bidder.retrieveBidWithNotificationCompleted(bidCallback)
    }

    private var bid: BidWithNotification? = null

    override fun doLoad() {
        super.doLoad()
        // Loading is allowed only after a successful bid; otherwise the attempt fails at once.
        if (isBidSuccess().not()) {
            onLoadFailed2()
            return
        }
        // The ad object is reused across loads and is dropped only in onDestroy.
        if (rewardedAd == null) {
            rewardedAd = RewardedVideoAd(context, placementId)
        }
        rewardedAd?.let {
            val builder = it.buildLoadAdConfig()
            builder.withAdListener(adListener)
            // When no bid was stored, as after the debug-mode fallback, the ad loads without a bid
            // payload.
            bid?.let { bid ->
                builder.withBid(bid.payload)
            }
            it.loadAd(builder.build())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardedAd?.destroy()
        rewardedAd = null
        bid = null
    }

    override fun onBidResult(win: Boolean, price: Double?, reason: String?) {
        if (win) {
            // Only a win releases the provider here; in both cases the stored bid, if any, is told
            // the outcome.
            onRelease()
        }
        bid?.let {
            if (win) {
                it.notifyWin()
            } else {
                it.notifyLoss()
            }
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        rewardedAd.checkAndShowOrError(::isLoadedAndValid, {
            show()
            notifyBidResult(true)
        }, {
            // A failed show reports the reward as failed before the general failure path runs.
            onRewardFailed()
            onLoadFailed2()
        })
    }

    private val bidCallback = object : BidResponseCallback {
        override fun handleBidResponse(bid: BidWithNotification) {
            logBiddingSuccess()
            this@RewardedProvider.bid = bid
            // The bid price is divided by 100 before it is passed on as the bid result.
            onBidSuccess(bid.price / 100)
        }

        override fun handleBidResponseFailure(reason: String?) {
            logBidFailed("error=$reason")
            if (FacebookAdapter.isDebugMode) {
                // In debug mode a bid failure is reported as a successful bid of 1.0, so loading
                // continues with no stored bid.
                onBidSuccess(1.0)
            } else {
                onBidFailed2()
            }
        }
    }
    private val adListener = object : RewardedVideoAdListener {
        override fun onRewardedVideoCompleted() {
            onRewardGranted()
        }

        override fun onRewardedVideoClosed() {
            onCleared()
        }

        override fun onError(ad: Ad?, error: AdError?) {
            logLoadFailed("error=${error?.errorCode},${error?.errorMessage}")
            onLoadFailed2()
        }

        override fun onAdLoaded(ad: Ad?) {
            logAdLoadSuccess()
            onLoadSucceeded()
        }

        override fun onAdClicked(ad: Ad?) {
            reportAdClickOnce()
        }

        override fun onLoggingImpression(ad: Ad?) {
            // A logged impression is what marks the ad as shown.
            onShown()
        }
    }
}
