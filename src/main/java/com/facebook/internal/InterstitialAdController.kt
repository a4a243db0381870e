/*
 * Loads and shows an AppLovin MAX interstitial, with an Amazon APS bid attached to the first
 * request when possible. doBid fails at once if the AppLovin SDK is not initialized. Otherwise it
 * builds the MaxInterstitialAd once, with its listener and a uid2 token, then runs the APS request
 * first or calls loadAd directly. The listener turns MAX callbacks into base-class hooks: a load
 * reports eCPM and network, a display records ids and may send revenue to Adjust, and hides,
 * clicks and failures are forwarded. performShow shows the ad only when it is ready and otherwise
 * reports onLoadFailed2.
 */
package com.facebook.internal

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk

open class InterstitialAdController(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialAd: MaxInterstitialAd? = null

    /**
     * Cleared before the APS request is sent, so APS is tried at most once per instance, even when
     * that request fails.
     */
    private var firstLoad = true

    /**
     * APS bids need the Amazon SDK and both keys to be non-empty.
     */
    private fun canUseAmazonBids(): Boolean {
        return AmazonApsNetwork.isSdkPresent() && AppConfig.applovinApsKey
            .isNotEmpty() && AppConfig.applovinInterstitialKey.isNotEmpty()
    }

    override fun isBidEnabled(): Boolean = true
    override fun doBid() {
        if (!AppLovinSdk.getInstance(context).isInitialized) {
            onBidFailed2()
            return
        }
        // Built lazily and reused on later bids; onDestroy clears it, so the next doBid builds a
        // fresh one.
        if (interstitialAd == null) {
            interstitialAd = MaxInterstitialAd(getAdUnitId()).apply {
                setListener(adListener)
            }
            interstitialAd?.setExtraParameter("uid2_token", AppConfig.getUid2Token())
        }
        if (firstLoad && canUseAmazonBids()) {
            firstLoad = false
            DTBAdRequest(
                context,
                DTBAdNetworkInfo(ApsAdNetwork.MAX)
            ).run {
                setSizes(DTBAdSize.DTBInterstitialAdSize(AppConfig.applovinInterstitialKey))
                // Both APS outcomes go on to loadAd, first storing the response or the error on
                // the MAX ad as a local extra parameter.
                loadAd(object : DTBAdCallback {
                    override fun onFailure(p0: AdError) {
                        logMessage("amazon aps fail code=${p0.code},msg=${p0.message}")
                        interstitialAd?.setLocalExtraParameter("amazon_ad_error", p0)
                        interstitialAd?.loadAd()
                    }

                    override fun onSuccess(p0: DTBAdResponse) {
                        logMessage("amazon aps success response=${p0}")
                        interstitialAd?.setLocalExtraParameter("amazon_ad_response", p0)
                        interstitialAd?.loadAd()
                    }

                })
            }
        } else {
            interstitialAd?.loadAd()
        }
    }

    override fun doLoad() {
        finishLoadByBidState()
    }

    fun getAdUnitId(): String {
        return adInfo.adIdValue.getSplitSegment(AD_FORMAT)
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // Shows only when isReady is true; otherwise the fallback reports onLoadFailed2.
        interstitialAd.checkAndShowOrError(::isAdReady, ::showAdNow) { showAd() }
    }

    private fun isAdReady(it: MaxInterstitialAd) = it.isReady

    private fun showAdNow(it: MaxInterstitialAd) {
        it.showAd(activity)
    }

    private fun showAd() {
        onLoadFailed2()
    }

    private val adListener: MaxAdListener = object : MaxAdListener {
        override fun onAdLoaded(p0: MaxAd) {
            // MAX revenue is per impression in USD, so multiplying by 1000 gives eCPM, for example
            // 0.0025 becomes 2.5.
            val ecpm = p0.revenue * 1000
            // A null network name becomes an empty string.
            setPlacementKey(p0.networkName ?: "")
            recordRevenue(ecpm)
            notifyAdLoaded()
            logAdLoadSuccess("subChannel=${p0.networkName},ecpm=$ecpm")
            // Runs after the network name has been passed to setPlacement, so getPlacement is read
            // after that.
            MediationManager.reportInterstitialRevenue(ecpm, getPlacement())
        }

        override fun onAdDisplayed(p0: MaxAd) {
            setCreativeId(p0.creativeId)
            // The ad-review creative id, or an empty string, goes to setBidData.
            setNetworkName(p0.adReviewCreativeId ?: "")
            notifyAdDisplayed()
            // Adjust receives the raw per-impression USD revenue, tagged with the MAX source,
            // network, unit and placement.
            if (AppLovinNetwork.isAdjustTrackingOn()){
                val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")
                adjustAdRevenue.setRevenue(p0.revenue, "USD")
                adjustAdRevenue.setAdRevenueNetwork(p0.networkName ?: "")
                adjustAdRevenue.setAdRevenueUnit(p0.adUnitId)
                adjustAdRevenue.setAdRevenuePlacement(p0.placement)
                Adjust.trackAdRevenue(adjustAdRevenue)
            }
        }

        override fun onAdHidden(p0: MaxAd) {
            notifyAdHidden()
        }

        override fun onAdClicked(p0: MaxAd) {
            notifyAdClicked()
        }

        override fun onAdLoadFailed(p0: String, p1: MaxError) {
            logLoadFailed("code=${p1.code},msg=${p1.message}")
            // A load failure reports onBidFailed2 and then onLoadFailed2.
            clearLoadState()
            retryLoad()
        }

        override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError) {
            // A display failure reports only onLoadFailed2.
            retryLoad()
        }


    }

    private fun notifyAdClicked() {
        reportAdClickOnce()
    }

    private fun notifyAdDisplayed() {
        onShown()
    }

    private fun retryLoad() {
        onLoadFailed2()
    }

    private fun notifyAdHidden() {
        onCleared()
    }

    private fun notifyAdLoaded() {
        onLoadSucceeded()
    }

    private fun clearLoadState() {
        onBidFailed2()
    }

    private fun recordRevenue(ecpm: Double) {
        onBidSuccess(ecpm)
    }

    private fun setNetworkName(name: String) {
        setBidData(name)
    }

    private fun setCreativeId(creativeId: String?) {
        setBidId(creativeId)
    }

    private fun setPlacementKey(name: String) {
        setPlacement(name)
    }

    private fun logMessage(message: String) {
        logEvent(message)
    }

    companion object {
        /**
         * Index of the adIdValue segment used as the MAX ad unit id.
         */
        const val AD_FORMAT = 1

    }

}
