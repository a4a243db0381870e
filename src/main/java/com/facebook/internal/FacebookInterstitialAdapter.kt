/*
 * Loads and shows Facebook Audience Network interstitials through a bid-then-load flow. doBid asks
 * the bidding kit for a bid and stores it, and the callback reports the price to the base class.
 * doLoad proceeds only after a successful bid and passes the bid payload when one is held. Showing
 * the ad marks the bid as won, and onBidResult forwards the win or loss to the stored bid. The
 * InterstitialAd is reused across loads and released in onDestroy.
 */
package com.facebook.internal

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.BidderTokenProvider
import com.facebook.ads.CacheFlag
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat

open class FacebookInterstitialAdapter(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialAd: InterstitialAd? = null
    private var bid: BidWithNotification? = null

    override fun isBidEnabled() = true

    open fun placementId(): String {
        // In debug mode the id gets a test-ad prefix joined by '#'; the same value is used by both
        // the bidder and the ad.
        return if (FacebookAdapter.isDebugMode) "VID_HD_9_16_39S_APP_INSTALL#${adInfo.adIdValue}" else adInfo.adIdValue
    }

    override fun isLoaded(): Boolean {
        // An ad that loaded but was later invalidated does not count as loaded.
        return super.isLoaded() && interstitialAd?.isAdLoaded == true && !interstitialAd!!.isAdInvalidated
    }

    override fun doBid() {
        // Clearing the bid first keeps a stale payload from being used if this bid fails.
        bid = null
        FacebookBidder.Builder(
            placementId().getFirstSegment(),
            placementId(),
            FacebookAdBidFormat.INTERSTITIAL,
            BidderTokenProvider.getBidderToken(context)
        )
            .setTestMode(SettingsProvider.current().isTestMode())
            .buildWithNotifier()
            .retrieveBidWithNotificationCompleted(bidCallback)

    }

    override fun doLoad() {
        if (!isBidSuccess()) {
            onLoadFailed2()
            return
        }

        if (interstitialAd == null) {
            interstitialAd = InterstitialAd(context, placementId())
        }
        interstitialAd?.apply {
            val builder = buildLoadAdConfig()
                .withAdListener(adListener)
            // The bid is null on the debug fallback path, where the ad loads without a payload or
            // cache flags.
            if (bid != null) {
                builder.withBid(bid?.payload)
                builder.withCacheFlags(CacheFlag.ALL)
            }
            loadAd(builder.build())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd?.destroy()
        interstitialAd = null
        bid = null
    }

    override fun onBidResult(success: Boolean, price: Double?, error: String?) {
        if (success) {
            // A won bid releases the ad that is being shown.
            onRelease()
        }
        // The win or loss reaches the bidding kit only while a bid is still held; after onDestroy
        // nothing is sent.
        bid?.apply {
            if (success) {
                notifyWin()
            } else {
                notifyLoss()
            }
        }
    }

    private val bidCallback = object : BidResponseCallback {
        override fun handleBidResponse(bidWithNotification: BidWithNotification) {
            logBiddingSuccess()
            bid = bidWithNotification
            bidWithNotification.apply {
                // The bid price is divided by 100 before it is reported, so a price of 250 becomes
                // 2.5.
                onBidSuccess(price / 100)
            }
        }

        override fun handleBidResponseFailure(error: String?) {
            logBidFailed("error=$error")
            // In debug mode a failed bid is reported as a success at price 1.0 so that loading can
            // continue.
            if (FacebookAdapter.isDebugMode) {
                onBidSuccess(1.0)
            } else {
                onBidFailed2()
            }
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        interstitialAd.checkAndShowOrError({
            isAdLoaded && !isAdInvalidated
        }, {
            show()
            // The bid is marked as won only after show is called.
            notifyBidResult(true)
        }, {
            onLoadFailed2()
        })
    }

    private val adListener: InterstitialAdListener = object : InterstitialAdListener {

        override fun onInterstitialDisplayed(ad: Ad?) {
            onShown()
        }

        override fun onInterstitialDismissed(ad: Ad?) {
            onCleared()
        }

        override fun onError(ad: Ad?, adError: AdError?) {
            logLoadFailed("error=${adError?.errorCode},${adError?.errorMessage}")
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
            // no implementation required
        }
    }

}
