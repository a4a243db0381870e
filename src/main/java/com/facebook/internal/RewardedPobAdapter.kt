/*
 * Runs a PubMatic OpenWrap rewarded ad as a bidding adapter. doBid replaces any previous
 * POBRewardedAd and starts its load. The bid listener reports the price, and doLoad lets the SDK
 * proceed to load the ad. The adapter is its own bid and ad listener and turns each SDK event into
 * a base-class hook. The first three segments of adIdValue give the publisher id, ad unit id and
 * profile id. After a lost auction the adapter is released and the loss is sent to the SDK. A
 * shown ad reports a bid result of true.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.core.POBBid
import com.pubmatic.sdk.openwrap.core.POBBidEvent
import com.pubmatic.sdk.openwrap.core.POBBidEventListener
import com.pubmatic.sdk.openwrap.core.POBReward
import com.pubmatic.sdk.rewardedad.POBRewardedAd

class RewardedPobAdapter(data: AdInfo2) : BaseRewardedAdapter(data),
    POBBidEventListener, POBRewardedAd.POBRewardedAdListener {

    private var rewardedAd: POBRewardedAd? = null

    /**
     * Both the base state and the SDK's isReady must hold; a null ad counts as not loaded.
     */
    override fun isLoaded(): Boolean {
        return super.isLoaded() && rewardedAd?.isReady ?: false
    }

    override fun doBid() {
        // Every bid starts by destroying the previous ad, so an ad object is never reused across
        // bids.
        destroyAd()
        val publisherId = adInfo.adIdValue.getSplitSegment(0)
        val profileId = adInfo.adIdValue.getSplitSegment(2)
        // An ad unit id that does not parse as an Int becomes 0; for example, "abc" gives 0.
        rewardedAd = POBRewardedAd.getRewardedAd(context, publisherId, adUnitId.toIntOrNull() ?: 0, profileId)
        rewardedAd?.setBidEventListener(this@RewardedPobAdapter)
        rewardedAd?.setListener(this@RewardedPobAdapter)
        rewardedAd?.loadAd()
    }

    override fun doLoad() {
        rewardedAd?.apply {
            // The load fails at once when proceedToLoadAd returns false or when no bid has created
            // an ad.
            if (!proceedToLoadAd()) {
                notifyLoadFailed()
            }
        } ?: notifyLoadFailed()
    }

    val adUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    override fun onDestroy() {
        super.onDestroy()
        destroyAd()
    }

    override fun isBidEnabled(): Boolean {
        return true
    }

    private fun destroyAd() {
        rewardedAd?.destroy()
        rewardedAd = null
    }

    override fun onBidReceived(bidEvent: POBBidEvent, pobBid: POBBid) {
        logAdLoadSuccess()
        // The bid price is used directly as the ecpm passed to onBidSuccess.
        updateEcpm(pobBid.price)
    }

    private fun updateEcpm(price: Double) {
        onBidSuccess(price)
    }

    override fun onBidFailed(bid: POBBidEvent, error: POBError) {
        logBidFailed("error=$error")
        notifyBidFailed()
    }

    override fun onAdReceived(rewardedAd: POBRewardedAd) {
        logAdLoadSuccess()
        val pobBid = rewardedAd.bid
        // The creative id of the winning bid, or null when the ad has no bid, is stored through
        // setBidId before onLoadSucceeded.
        recordCreativeId(pobBid?.creativeId)
        notifyReceived()
    }

    private fun recordCreativeId(creativeId: String?) {
        setBidId(creativeId)
    }

    override fun onAdFailedToLoad(rewardedAd: POBRewardedAd, pobError: POBError) {
        logLoadFailed("code=${pobError.errorCode},msg=${pobError.errorMessage}")
        // Only error code 1002 sets isNoFill; any other code sets it back to false.
        adInfo.isNoFill = pobError.errorCode == 1002
        notifyLoadFailed()
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread { showWhenReady() }
    }

    // A lost auction is reported back to the bidder off the main thread
    override fun onBidResult(isWin: Boolean, price: Double?, winner: String?) {
        if (!isWin) {
            onRelease()
            rewardedAd.ifNotNullPostOnThreadPool(::rejectBid)
        }
    }

    private fun showWhenReady() {
        rewardedAd.checkAndShowOrError(::isReadyAd, ::showAd, ::retryAfterHide)
    }

    private fun isReadyAd(rewardedAd: POBRewardedAd): Boolean {
        return rewardedAd.isReady
    }

    private fun showAd(rewardedAd: POBRewardedAd) {
        rewardedAd.show()
        // The win is reported as soon as show is called, before onAdOpened arrives.
        notifyBidResult(true)
    }

    private fun retryAfterHide() {
        notifyShowFailed()
        notifyLoadFailed()
    }

    private fun rejectBid(rewardedAd: POBRewardedAd) {
        // The loss is sent with CLIENT_SIDE_AUCTION_LOSS and an empty message.
        rewardedAd.proceedOnError(POBBidEvent.BidEventError.CLIENT_SIDE_AUCTION_LOSS, "")
    }

    override fun onAdClicked(rewardedAd: POBRewardedAd) {
        notifyClicked()
    }

    override fun onAdClosed(rewardedAd: POBRewardedAd) {
        notifyClosed()
    }

    override fun onReceiveReward(rewardedAd: POBRewardedAd, pobReward: POBReward) {
        notifyRewarded()
    }

    override fun onAdOpened(rewardedAd: POBRewardedAd) {
        notifyOpened()
    }

    override fun onAdFailedToShow(rewardedAd: POBRewardedAd, pobError: POBError) {
        notifyShowFailed()
        notifyLoadFailed()
    }

    private fun notifyOpened() {
        onShown()
    }

    private fun notifyRewarded() {
        onRewardGranted()
    }

    private fun notifyLoadFailed() {
        onLoadFailed2()
    }

    /**
     * A show failure calls onRewardFailed before the load failure is reported.
     */
    private fun notifyShowFailed() {
        onRewardFailed()
    }

    private fun notifyClicked() {
        reportAdClickOnce()
    }

    private fun notifyClosed() {
        onCleared()
    }

    private fun notifyReceived() {
        onLoadSucceeded()
    }

    private fun notifyBidFailed() {
        onBidFailed2()
    }
}
