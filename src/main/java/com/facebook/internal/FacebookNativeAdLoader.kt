/*
 * Loads a Facebook native ad through a bid-then-load sequence and shows it full screen as an
 * interstitial. doBid asks a FacebookBidder notifier for a bid, and bidCallback stores the
 * BidWithNotification and reports its price. doLoad runs only after a successful bid; it replaces
 * any earlier NativeAd and attaches the bid payload. performShow packs the ad and display settings
 * into a NativeAdState and starts FullFacebookActivity. onBidResult passes the auction outcome
 * back through the stored notification.
 */
package com.facebook.internal

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.BidderTokenProvider
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat
import com.plugin.sdk.sdk.facebookfull.nativead.FullFacebookActivity

open class FacebookNativeAdLoader(
    data: AdInfo2
) :
    InterstitialProvider(data) {

    private var nativeAd: NativeAd? = null
    private var bidWithNotification: BidWithNotification? = null

    override fun isBidEnabled() = true

    /**
     * Ready only when the base state is loaded and the current NativeAd has loaded and has not
     * been invalidated; with no NativeAd the result is false.
     */
    override fun isLoaded(): Boolean {
        return super.isLoaded() && nativeAd?.let {
            it.isAdLoaded && !it.isAdInvalidated
        } ?: false
    }

    override fun doBid() {
        // The earlier bid is dropped first, so a failed new bid cannot leave an old payload behind
        // for doLoad.
        bidWithNotification = null
        // The first segment of the placement id becomes the Builder's first argument, which
        // FacebookBidder takes as the app id.
        val splitId = placementId().getFirstSegment()
        val bidderToken = BidderTokenProvider.getBidderToken(context)
        val notifier = FacebookBidder.Builder(
            splitId, placementId(), FacebookAdBidFormat.NATIVE, bidderToken
        ).setTestMode(
            SettingsProvider.current().isTestMode()
        ).buildWithNotifier()
        notifier.retrieveBidWithNotificationCompleted(
            bidCallback
        )
    }

    override fun doLoad() {
        if (!isBidSuccess()) {
            onLoadFailed2()
            return
        }
        // The previous ad's view is unregistered and the ad destroyed before the new one replaces
        // it.
        nativeAd?.unregisterView()
        nativeAd?.destroy()
        val nativeAd = NativeAd(context, placementId())
        val loadAdConfigBuilder = nativeAd.buildLoadAdConfig()
            .withAdListener(adListener)
        // The bid payload is attached only when a bid is stored, so the load serves the ad that
        // was bid on.
        this.bidWithNotification?.let {
            loadAdConfigBuilder.withBid(it.payload)
        }
        nativeAd.loadAd(loadAdConfigBuilder.build())
        this.nativeAd = nativeAd

    }

    open fun placementId(): String {
        // In FacebookAdapter's debug mode the ad id gets a test ad type prefix joined with '#';
        // otherwise it is used unchanged.
        return if (FacebookAdapter.isDebugMode) {
            "VID_HD_9_16_39S_APP_INSTALL#${getAdInfo().adIdValue}"
        } else {
            getAdInfo().adIdValue
        }
    }

    override fun onBidResult(won: Boolean, price: Double?, reason: String?) {
        // A win calls onRelease; then the stored bid, if there is one, is told of the win or the
        // loss, and with no stored bid nothing is sent.
        if (won) {
            onRelease()
        }

        this.bidWithNotification?.let {
            if (won) {
                it.notifyWin()
            } else {
                it.notifyLoss()
            }
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // The ready check, the show block and an error block that reports a load failure are
        // passed to checkAndShowOrError.
        nativeAd.checkAndShowOrError(::isNativeAdReady, {
            // The state carries this loader, the key and click area of the priority config, and
            // the cover flag, with onActivityClose as its destroy action.
            val nativeAdState = NativeAdState()
            val adInfo = AdManager2.priorityConfig
            nativeAdState.nativeAd = this
            nativeAdState.adPlacementId = adInfo.adKey
            nativeAdState.impressionCount = adInfo.clickArea
            nativeAdState.isVisible = getAdInfo().isCover()
            nativeAdState.onDestroyAction = ::onActivityClose
            activityHolder = nativeAdState
            FullFacebookActivity.start(nativeAdState)
        }, {
            onLoadFailed2()
        })
    }

    /**
     * Keeps the state handed to the full-screen activity so it can be released on close or in
     * onDestroy.
     */
    private var activityHolder: NativeAdState? = null

    private fun onActivityClose() {
        onCleared()
        activityHolder?.releaseAd()
    }

    private fun isNativeAdReady(nativeAd: NativeAd): Boolean {
        return nativeAd.isAdLoaded && !nativeAd.isAdInvalidated
    }

    /**
     * Releases the activity state and destroys the NativeAd, leaving both null so a later doLoad
     * starts fresh.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityHolder?.releaseAd()
        activityHolder = null
        nativeAd?.destroy()
        nativeAd = null
    }

    private val adListener = object : NativeAdListener {
        override fun onError(p0: Ad?, p1: AdError?) {
            // Logs the SDK error code and message, either of which may be null, before reporting
            // the failure.
            logLoadFailed("error=${p1?.errorCode},${p1?.errorMessage}")
            onLoadFailed2()
        }

        override fun onAdLoaded(p0: Ad) {
            logAdLoadSuccess()
            onLoadSucceeded()
        }

        override fun onAdClicked(p0: Ad?) {
            reportAdClickOnce()
        }

        override fun onLoggingImpression(p0: Ad?) {

        }

        override fun onMediaDownloaded(p0: Ad?) {

        }

    }
    private val bidCallback = object : BidResponseCallback {
        override fun handleBidResponse(p0: BidWithNotification) {
            logBiddingSuccess()
            bidWithNotification = p0
            // The price is divided by 100 before it is reported; for example, a price of 250 is
            // reported as 2.5.
            onBidSuccess(p0.price / 100)
        }

        override fun handleBidResponseFailure(p0: String?) {
            logBidFailed("error=$p0")
            // Fall back to a fixed price instead of reporting the bid as failed
            if (FacebookAdapter.isDebugMode) {
                onBidSuccess(1.0)
            } else {
                onBidFailed2()
            }
        }

    }

}
