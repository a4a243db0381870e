/*
 * Runs a PubMatic OpenWrap interstitial through the base class's bid-then-load flow. doBid
 * replaces the held POBInterstitial with one built from three segments of the ad id and starts
 * loadAd. bidEventListener then reports the bid price or a bid failure. doLoad asks that same
 * instance to go on with loading, and interstitialListener turns the SDK callbacks into load,
 * show, close and click events. A lost auction releases the ad and reports the loss. A won ad is
 * shown on the UI thread only when the SDK says it is ready.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.core.POBBid
import com.pubmatic.sdk.openwrap.core.POBBidEvent
import com.pubmatic.sdk.openwrap.core.POBBidEventListener
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial

open class PubmaticInterstitialProvider(adInfo: AdInfo2) : InterstitialProvider(adInfo) {
    val placementId: String get() {
        return adInfo.adIdValue.getSplitSegment(1)
    }
    /**
     * The single SDK instance is shared by bidding, loading and showing; it is replaced on each
     * doBid and cleared on destroy.
     */
    private var interstitial: POBInterstitial? = null
    override fun isBidEnabled(): Boolean = true

    override fun isLoaded(): Boolean {
        // Both the base state and the SDK's readiness must hold, so a null interstitial counts as
        // not loaded.
        return super.isLoaded() && interstitial?.isReady == true
    }

    override fun doBid() {
        destroyInterstitial()
        val publisherId = adInfo.adIdValue.getSplitSegment(0)
        val profileId = adInfo.adIdValue.getSplitSegment(2)
        // Segment 0 is the publisher id and segment 2 the profile id. A placement segment that is
        // not numeric becomes 0.
        interstitial = POBInterstitial(context, publisherId, placementId.toIntOrNull() ?: 0, profileId)
        interstitial?.setBidEventListener(bidEventListener)
        interstitial?.setListener(interstitialListener)
        interstitial?.setVideoListener(videoListener)
        val ad = interstitial
        ad?.loadAd()
    }

    override fun doLoad() {
        // This relies on doBid having created the interstitial. If it is null or proceedToLoadAd
        // returns false, the load fails at once.
        if (interstitial?.proceedToLoadAd() != true) {
            onLoadFailed2()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInterstitial()
    }

    private fun destroyInterstitial() {
        interstitial?.destroy()
        interstitial = null
    }

    override fun onBidResult(win: Boolean, price: Double?, reason: String?) {
        if (win.not()) {
            onRelease()
            // On a loss the provider is released and proceedOnBidLoss is passed to report a
            // client-side auction loss to the SDK.
            interstitial.checkAndShowOrError(show = ::proceedOnBidLoss)
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread {
            // The ad is shown only if isReady holds; notifyBidResult(true) follows the show so the
            // win is reported only for a displayed ad.
            interstitial.checkAndShowOrError(::isInterstitialReady, {
                show()
                notifyBidResult(true)
            }, {
                onLoadFailed2()
            })
        }
    }

    private fun isInterstitialReady(ad: POBInterstitial): Boolean {
        return ad.isReady
    }

    private fun proceedOnBidLoss(ad: POBInterstitial) {
        ad.proceedOnError(POBBidEvent.BidEventError.CLIENT_SIDE_AUCTION_LOSS, "")
    }

    private val bidEventListener = object : POBBidEventListener {
        override fun onBidReceived(bidEvent: POBBidEvent, bid: POBBid) {
            logAdLoadSuccess()
            onBidSuccess(bid.price)
        }

        override fun onBidFailed(bidEvent: POBBidEvent, error: POBError) {
            logBidFailed("error=$error")
            onBidFailed2()
        }
    }
    private val videoListener = InterstitialVideoListener()

    /**
     * No video callbacks are overridden, so the SDK's default video listener behaviour applies.
     */
    class InterstitialVideoListener : POBInterstitial.POBVideoListener() {

    }

    private val interstitialListener = object : POBInterstitial.POBInterstitialListener {
        override fun onAdReceived(ad: POBInterstitial) {
            logAdLoadSuccess()
            setBidId(ad.bid?.creativeId)
            onLoadSucceeded()
        }

        override fun onAdFailedToLoad(ad: POBInterstitial, error: POBError) {
            logLoadFailed("code=${error.errorCode},msg=${error.errorMessage}")
            // Only error code 1002 sets isNoFill; any other code resets it to false.
            getAdInfo().isNoFill = error.errorCode == 1002
            onLoadFailed2()
        }

        override fun onAdOpened(ad: POBInterstitial) {
            onShown()
        }

        override fun onAdFailedToShow(ad: POBInterstitial, error: POBError) {
            onLoadFailed2()
        }

        override fun onAdClosed(ad: POBInterstitial) {
            // Closing goes through onCleared, which in the base class requests the next
            // interstitial.
            onCleared()
        }

        override fun onAdClicked(ad: POBInterstitial) {
            reportAdClickOnce()
        }
    }
}
