/*
 * Wraps an InMobi interstitial as a rewarded ad. doLoad checks that the InMobi SDK is initialized
 * and that the placement parses as a Long, then creates and loads the interstitial with
 * eventListener. The listener turns SDK callbacks into the base class's load, show, reward, click
 * and dismissal hooks, and records no-fill on load failure. performShow runs on the UI thread and
 * needs the ad's isReady flag.
 */
package com.facebook.internal

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.calbetor.lib.base.kotlin.runOnUiThread

class InMobiNativeAd(data: AdInfo2) : BaseRewardedAdapter(data) {

    private var interstitial: InMobiInterstitial? = null

    /**
     * Second $-separated segment of adIdValue, e.g. "a$123$b" gives "123"; an id without "$" gives
     * an empty string, which doLoad rejects because it does not parse as a Long.
     */
    val placementId get() = adInfo.adIdValue.getSplitSegment(1)

    override fun isLoaded(): Boolean {
        // Both the base state and the SDK's isReady must hold, so a missing interstitial counts as
        // not loaded.
        return super.isLoaded() && interstitial?.isReady == true
    }

    override fun doLoad() {
        // Cleared first so that an early return below leaves no previous ad for isLoaded or
        // performShow to use.
        interstitial = null
        if (!InMobiSdk.isSDKInitialized()) {
            onLoadFailed2()
            return
        }

        val placementIdLong = placementId.toLongOrNull()

        if (placementIdLong == null) {
            onLoadFailed2()
            return
        }

        interstitial = InMobiInterstitial(
            context,
            placementIdLong,
            eventListener
        )
        interstitial?.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitial = null
    }

    private val eventListener = object : InterstitialAdEventListener() {

        override fun onAdDismissed(ad: InMobiInterstitial) {
            onCleared()
        }

        override fun onAdDisplayFailed(ad: InMobiInterstitial) {
            onRewardFailed()
        }

        override fun onAdDisplayed(ad: InMobiInterstitial, adMetadata: AdMetaInfo) {
            onShown()
        }

        override fun onRewardsUnlocked(
            ad: InMobiInterstitial,
            rewards: MutableMap<Any?, Any?>?
        ) {
            onRewardGranted()
        }

        override fun onAdClicked(
            ad: InMobiInterstitial,
            rewards: MutableMap<Any?, Any?>?
        ) {
            reportAdClickOnce()
        }

        override fun onAdLoadFailed(
            ad: InMobiInterstitial,
            requestStatus: InMobiAdRequestStatus
        ) {
            logLoadFailed("code=${requestStatus.statusCode},msg=${requestStatus.message}")
            // Only NO_FILL sets isNoFill; any other status code resets it to false.
            adInfo.isNoFill = requestStatus.statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL
            onLoadFailed2()
        }

        override fun onAdLoadSucceeded(
            p0: InMobiInterstitial,
            p1: AdMetaInfo
        ) {
            logAdLoadSuccess()
            onLoadSucceeded()
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread {
            // A null interstitial, isReady being false, or an exception from show() all take the
            // error branch, which reports both a reward failure and a load failure.
            interstitial.checkAndShowOrError(
                check = { isReady },
                show = { show() },
                error = {
                    onRewardFailed()
                    onLoadFailed2()
                })
        }
    }
}
