/*
 * Runs InMobi interstitials through the provider's bid flow. doBid parses the placement id as a
 * number and, if the SDK is initialized, creates the ad and starts loading it. The load callback
 * reports the bid value and then load success. doLoad only finishes from the bid state that
 * results. After show() is called, a positive bid result is sent, and onBidResult calls onRelease
 * when the bid succeeded.
 */
package com.facebook.internal

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.calbetor.lib.base.kotlin.runOnUiThread

open class InMobiInterstitialAdapter2(
    data: AdInfo2
) : InterstitialProvider(data) {

    private var interstitialAd: InMobiInterstitial? = null

    private val listener = InMobiInterstitialListener()

    /**
     * Returning true routes loading through doBid rather than a plain load.
     */
    override fun isBidEnabled() = true

    override fun isLoaded() = super.isLoaded() && interstitialAd?.isReady == true

    // The InMobi placement id is the second segment of the ad id.
    open val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    override fun doBid() {
        // For example, a segment "1234" gives 1234L, while "abc" or an empty segment gives null
        // and fails at once without calling the SDK.
        val id = placementId.toLongOrNull()
        if (id == null || !InMobiSdk.isSDKInitialized()) {
            onLoadFailed2()
            return
        }
        // Each bid creates a new ad object, and the previous one is only replaced, not destroyed.
        interstitialAd = InMobiInterstitial(context, id, listener)
        interstitialAd?.load()
    }

    override fun doLoad() {
        // No new request is made here, because the ad was already loaded during doBid.
        finishLoadByBidState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the reference is dropped, and no SDK destroy call is made.
        interstitialAd = null
    }

    override fun onBidResult(
        success: Boolean,
        price: Double?,
        bidId: String?,
    ) {
        if (success) {
            onRelease()
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread { showWhenReady() }
    }

    private fun showWhenReady() {
        interstitialAd.checkAndShowOrError(
            { isReady },
            {
                show()
                // A positive bid result is sent only after show() has been called on a ready ad.
                notifyBidResult(true)
            }
        ) {
            onLoadFailed2()
        }
    }

    private inner class InMobiInterstitialListener : InterstitialAdEventListener() {

        override fun onAdLoadSucceeded(p0: InMobiInterstitial, p1: AdMetaInfo) {
            logAdLoadSuccess()
            // The bid value from AdMetaInfo is reported before load success.
            onBidSuccess(p1.bid)
            onLoadSucceeded()
        }

        override fun onAdLoadFailed(p0: InMobiInterstitial, error: InMobiAdRequestStatus) {
            logLoadFailed("code" + error.statusCode + ",msg=" + error.message)
            adInfo.isNoFill = error.statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL

            // Both the bid and the load are marked failed, with the bid first.
            onBidFailed2()
            onLoadFailed2()
        }

        override fun onAdDisplayed(p0: InMobiInterstitial, p1: AdMetaInfo) {
            onShown()
        }

        override fun onAdDismissed(p0: InMobiInterstitial) {
            onCleared()
        }

        override fun onAdClicked(p0: InMobiInterstitial, p1: MutableMap<Any, Any>?) {
            reportAdClickOnce()
        }
    }
}
