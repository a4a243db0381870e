/*
 * Runs a BidMachine 320x50 banner as a bidder. doBid builds a new request and loads it into the
 * banner view on the UI thread. On success the listener records the auction's creative ID and
 * price; on error it sets the no-fill flag, then reports a failed bid and a load failure. doLoad
 * only completes from the stored bid state. Once the mediation outcome arrives, onBidResult
 * releases the ad if it lost and sends a win or loss report to the request.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread

import io.bidmachine.banner.BannerListener
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.bidmachine.utils.BMError

class BidMachineBannerAdapter(data: AdInfo2) : BannerAdView(data) {
    private var bannerView: BannerView? = null
    private var bannerRequest: BannerRequest? = null
    private val listener = object : BannerListener {
        override fun onAdExpired(bannerView: BannerView) {}
        override fun onAdLoaded(bannerView: BannerView) {
            logAdLoadSuccess()
            setBidId(bannerView.auctionResult?.creativeId)
            // Uses the price already stored on the ad info when the auction result has no price.
            applyPrice(bannerView.auctionResult?.price ?: getBidInfo().getBidPrice())
            notifyImpressed()
        }
        override fun onAdLoadFailed(bannerView: BannerView, bMError: BMError) {
            logLoadFailed("code=${bMError.code},msg=${bMError.message}")
            // Only error code 103 sets the no-fill flag, but every load failure still reports a
            // failed bid and a load failure.
            getBidInfo().isNoFill = bMError.code == 103
            notifyBidWon()
            notifyExpired()
        }
        override fun onAdShowFailed(bannerView: BannerView, bMError: BMError) {
            notifyExpired()
        }
        override fun onAdClicked(bannerView: BannerView) {
            notifyClicked()
        }
        override fun onAdImpression(bannerView: BannerView) {}
    }

    override fun doBid() = runOnUiThread { loadBannerAd() }

    override fun doLoad() = finishLoadByBidState()

    override fun onAdReady2() {
        super.onAdReady2()
        notifyBidResult(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerRequest?.destroy()
        bannerRequest = null
        // The view is detached before it is destroyed, and both fields are nulled so a later bid
        // rebuilds them.
        bannerView.removeFromParent()
        bannerView?.destroy()
        bannerView = null
    }

    override fun isBidEnabled() = true

    override fun onBidResult(won: Boolean, price: Double?, networkId: String?) {
        if (!won) onRelease()
        // The report runs on a thread pool only if a request exists; a loss passes the winner's
        // network ID and price to it.
        bannerRequest.ifNotNullPostOnThreadPool {
            notifyMediationResult(won, networkId, price, this)
        }
    }

    private fun notifyClicked() = reportAdClickOnce()
    private fun notifyExpired() = onLoadFailed2()
    private fun notifyImpressed() = onLoadSucceeded()
    private fun notifyBidWon() = onBidFailed2()
    private fun getBidInfo() = adInfo

    private fun loadBannerAd() {
        // Any earlier request is destroyed so each bid uses a new one, while the banner view is
        // created once and reused.
        bannerRequest?.destroy()
        bannerRequest = BannerRequest.Builder()
            .setSize(BannerSize.Size_320x50)
            .build()

        if (bannerView == null) {
            bannerView = BannerView(context).apply { setListener(listener) }
        }
        addAdViewIntoBannerView(bannerView, true)
        bannerView?.load(bannerRequest)
    }

    private fun applyPrice(price: Double) = onBidSuccess(price)

    private fun notifyMediationResult(
        won: Boolean,
        networkId: String?,
        price: Double?,
        request: BannerRequest
    ) {
        if (won) {
            request.notifyMediationWin()
        } else {
            request.notifyMediationLoss(networkId, price)
        }
    }
}
