/*
 * Bids for and shows an AppLovin MAX rewarded ad, and reports its revenue to MediationManager and,
 * when enabled, to Adjust. doBid builds the MaxRewardedAd once and reuses it. The first bid can
 * fetch an Amazon APS bid first, and its response or error is attached as a local extra before the
 * MAX load. The MAX listener drives the base class: a load sends the ecpm to onBidSuccess and then
 * calls onLoadSucceeded, while a failed load reports both a bid failure and a load failure.
 * performShow shows the ad only when it isReady.
 */
package com.facebook.internal

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk

class RewardedMaxAdapter(data: AdInfo2) : BaseRewardedAdapter(data) {

    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Cleared on the first APS attempt whatever its outcome, so every later bid calls loadAd on
     * MAX directly.
     */
    private var useDtbBid = true
    private val rewardListener = MaxRewardCallbacks()

    override fun doBid() {
        // Without an initialized AppLovin SDK the bid fails at once, and no ad object is created.
        if (!AppLovinSdk.getInstance(context).isInitialized) {
            notifyBidFailed()
            return
        }
        // The instance is created once and reused for every later bid until onDestroy clears it.
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, AppLovinSdk.getInstance(context), context)
            rewardedAd?.setListener(rewardListener)
            // The UID2 token is set only when the instance is created, so a token that changes
            // later does not reach this instance.
            rewardedAd?.setExtraParameter("uid2_token", AppConfig.getUid2Token())
        }
        // Only the first load goes through an Amazon APS bid
        if (useDtbBid && isUid2Configured) {
            useDtbBid = false
            val adInfo = DTBAdNetworkInfo(ApsAdNetwork.MAX)
            val dtbAdRequest = DTBAdRequest(context, adInfo)
            // The APS request asks for a 320 by 480 video slot keyed by applovinRewardKey.
            dtbAdRequest.setSizes(DTBAdSize.DTBVideo(320, 480, AppConfig.applovinRewardKey))
            dtbAdRequest.loadAd(object : DTBAdCallback {
                // Both APS outcomes go on to loadAd. A failure only changes which local extra MAX
                // receives.
                override fun onFailure(p0: AdError) {
                    logMessage("amazon aps fail code=${p0.code},msg=${p0.message}")
                    rewardedAd?.setLocalExtraParameter("amazon_ad_error", p0)
                    rewardedAd?.loadAd()
                }

                override fun onSuccess(response: DTBAdResponse) {
                    logMessage("amazon aps success response=$response")
                    rewardedAd?.setLocalExtraParameter("amazon_ad_response", response)
                    rewardedAd?.loadAd()
                }
            })
        } else
            rewardedAd?.loadAd()

    }

    override fun doLoad() {
        super.doLoad()
        finishLoadByBidState()
    }

    /**
     * The MAX ad unit id is the second segment of adIdValue.
     */
    val adUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    override fun onDestroy() {
        super.onDestroy()
        // The instance is destroyed and nulled, so the next doBid builds a fresh one with its
        // listener and token.
        rewardedAd?.destroy()
        rewardedAd = null
    }

    override fun isBidEnabled(): Boolean {
        return true
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        rewardedAd.checkAndShowOrError(::isAdReady, ::showAd, ::retryAfterHide)
    }

    private fun showAd(rewardedAd: MaxRewardedAd) {
        rewardedAd.showAd(activity)
    }

    private fun isAdReady(rewardedAd: MaxRewardedAd): Boolean {
        return rewardedAd.isReady
    }

    private inner class MaxRewardCallbacks : MaxRewardedAdListener {

        override fun onAdLoaded(maxAd: MaxAd) {
            // MAX revenue is for one impression, so multiplying by 1000 gives the ecpm: a revenue
            // of 0.0025 becomes 2.5.
            val ecpm = maxAd.revenue * 1000
            setNetworkName(maxAd.networkName ?: "")
            updateEcpm(ecpm)
            notifyLoaded()
            logAdLoadSuccess("subChannel=${maxAd.networkName},ecpm=$ecpm")
            // Revenue goes to MediationManager when the ad loads, before any display.
            MediationManager.reportRewardRevenue(ecpm, getPlacement())
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            logLoadFailed("code=${error.code},msg=${error.message}")
            // A load failure first reports a bid failure, then a load failure.
            notifyNetworkLoaded()
            notifyLoadFailed()
        }

        override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
            notifyLoadFailed()
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            // On display, creativeId goes to setBidId and the review creative id (empty when null)
            // goes to setBidData, before onShown is called.
            recordPlacement(maxAd.creativeId)
            recordCreativeId(maxAd.adReviewCreativeId ?: "")
            notifyDisplayFailed()
            // Adjust receives the raw per-impression revenue in USD, not the ecpm, and only when
            // AppLovinNetwork has Adjust tracking on.
            if (AppLovinNetwork.isAdjustTrackingOn()) {
                val adRevenue = AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX)
                adRevenue.setRevenue(maxAd.revenue, "USD")
                adRevenue.setAdRevenueNetwork(maxAd.networkName ?: "")
                adRevenue.setAdRevenueUnit(maxAd.adUnitId)
                adRevenue.setAdRevenuePlacement(maxAd.placement)
                Adjust.trackAdRevenue(adRevenue)
            }
        }

        override fun onAdClicked(maxAd: MaxAd) {
            notifyClicked()
        }

        override fun onAdHidden(maxAd: MaxAd) {
            notifyHidden()
        }

        override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
            notifyRewarded()
        }

    }

    private fun notifyLoaded() {
        onLoadSucceeded()
    }

    private fun notifyLoadFailed() {
        onLoadFailed2()
    }

    private fun notifyHidden() {
        onCleared()
    }

    private fun notifyRewarded() {
        onRewardGranted()
    }

    private fun notifyClicked() {
        reportAdClickOnce()
    }

    private fun notifyDisplayFailed() {
        onShown()
    }

    private fun recordCreativeId(creativeId: String) {
        setBidData(creativeId)
    }

    private fun recordPlacement(creativeId: String?) {
        setBidId(creativeId)
    }

    private fun setNetworkName(network: String) {
        setPlacement(network)
    }

    private fun updateEcpm(ecpm: Double) {
        onBidSuccess(ecpm)
    }

    private fun notifyNetworkLoaded() {
        notifyBidFailed()
    }

    private fun notifyBidFailed() {
        onBidFailed2()
    }

    private fun logMessage(info: String) {
        logEvent(info)
    }

    private fun retryAfterHide() {
        // The not-ready path calls onRewardFailed before reporting a load failure.
        onRewardFailed()
        notifyLoadFailed()
    }

    /**
     * True only when the APS SDK is present and both applovinApsKey and applovinRewardKey are
     * non-empty; otherwise doBid skips the APS step.
     */
    private val isUid2Configured: Boolean
        get() = AmazonApsNetwork.isSdkPresent() && AppConfig.applovinApsKey.isNotEmpty() &&
                AppConfig.applovinRewardKey.isNotEmpty()

}
