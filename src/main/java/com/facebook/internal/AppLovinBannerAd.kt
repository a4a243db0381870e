/*
 * Shows an AppLovin MAX banner inside the BannerAdView framework, where the banner load also
 * serves as the bid. doBid runs loadBannerAd on the UI thread once the AppLovin SDK is
 * initialized. The first load that has APS ids goes through an Amazon APS bid, whose callback then
 * starts the MAX load. Later loads call MAX directly. The listener reports revenue per mille as
 * the bid price and then reports load success, while doLoad only settles the load from that bid
 * state. adView and the last loaded maxAd are shared by the listener, onShown (Adjust revenue
 * reporting) and onDestroy.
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
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.calbetor.lib.base.kotlin.runOnUiThread
import java.util.Objects

class AppLovinBannerAd(data: AdInfo2) :
    BannerAdView(
        data
    ) {
    private val adListener = AppLovinBannerListener()
    private var adView: MaxAdView? = null
    private var maxAd: MaxAd? = null
    /**
     * The Amazon bid is made only on the first load that has APS ids. Once this flag is cleared,
     * every later load goes straight to MAX.
     */
    private var firstLoad = true
    private fun loadBannerAd() {
        // The view is created once and then reused. Its listener and extra parameters are set only
        // at creation, so a later change to the adaptive setting does not reach an existing view.
        if (adView == null) {
            adView = MaxAdView(adUnitId)
            if (SettingsProvider.current().useAdaptiveBanner()) {
                adView!!.setExtraParameter("adaptive_banner", "true")
            }
            adView!!.setExtraParameter("disable_auto_retries", "true")
            adView!!.setExtraParameter("uid2_token", AppConfig.getUid2Token())
            adView!!.setListener(adListener)
        }
        // Cleared here so that onShown cannot report the revenue of an earlier ad while this load
        // is pending.
        maxAd = null
        applyRefreshSettings()
        // heightPx stays -1 unless adaptive banners are on. In that case the MAX adaptive height
        // for the activity, given in dp, is converted to pixels.
        var heightPx = -1
        if (SettingsProvider.current().useAdaptiveBanner()) {
            val adaptiveHeightPx =
                MaxAdFormat.BANNER.getAdaptiveSize(activity).height
            heightPx = AppLovinSdkUtils.dpToPx(activity, adaptiveHeightPx)
        }
        addAdViewWithSize(adView, -1, heightPx)
        // The first load asks Amazon APS for a bid before loading the MAX banner
        if (firstLoad && hasAdIds()) {
            firstLoad = false
            val currentFormat: MaxAdFormat
            // Tablets use the LEADER format and other devices use BANNER. The APS slot size is
            // taken from that MAX format's width and height.
            currentFormat =
                if (AppLovinSdkUtils.isTablet(context)) MaxAdFormat.LEADER else MaxAdFormat.BANNER
            val size = currentFormat.size
            val bannerSize = DTBAdSize(size.width, size.height, AppConfig.applovinBannerKey)
            val adNetworkInfo = DTBAdNetworkInfo(ApsAdNetwork.MAX)
            val adLoader = DTBAdRequest(context, adNetworkInfo)
            adLoader.setSizes(bannerSize)
            adLoader.loadAd(AmazonBidCallback())
        } else {
            adView?.loadAd()
        }
    }

    /**
     * The base release runs only when Adjust tracking is on. Otherwise the call does nothing.
     */
    override fun onRelease() {
        if (AppLovinNetwork.Companion.isAdjustTrackingOn()) {
            super.onRelease()
        }
    }

    override fun isBidEnabled(): Boolean {
        return true
    }

    /**
     * The bid fails at once if the AppLovin SDK is not initialized. Otherwise the load is posted
     * to the UI thread, and the result arrives through AppLovinBannerListener.
     */
    override fun doBid() {
        val sdk: AppLovinSdk = AppLovinSdk.getInstance(context)
        if (!sdk.isInitialized) {
            onBidFailed2()
            return
        }
        runOnUiThread { loadBannerAd()}
    }

    override fun doLoad() {
        // No second network request is made here. The load is finished from the state that the bid
        // left behind.
        finishLoadByBidState()
    }

    /**
     * True only when the APS SDK is present and both the APS app key and the banner slot key are
     * non-empty.
     */
    private fun hasAdIds(): Boolean {
        if (AmazonApsNetwork.Companion.isSdkPresent()) {
            val appKey: String = AppConfig.applovinApsKey
            if (appKey.length > 0) {
                val slotId: String = AppConfig.applovinBannerKey
                if (slotId.length > 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * With Adjust tracking on, auto refresh is stopped immediately, so new banners come only from
     * explicit loads. This is called before loading and again after each load result.
     */
    private fun applyRefreshSettings() {
        if (AppLovinNetwork.Companion.isAdjustTrackingOn()) {
            adView?.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            adView?.stopAutoRefresh()
        }
    }

    /**
     * Index 1 of adIdValue's split segments. The same value creates the MaxAdView.
     */
    val adUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    /**
     * A banner that is not showing is left to the refresh. A banner that is showing reloads right
     * away, unless Adjust is enabled.
     */
    private fun loadOrRetry() {
        if (!isShowing()) {
            return
        }
        if (isShowing() && !AppLovinNetwork.Companion.isAdjustTrackingOn()) {
            // Runs the show path again for a banner already on screen, passing the shared cache
            // instance as the argument.
            performShow(arrayOf(AdManager2.adInstanceCache))
        }
    }

    private inner class AppLovinBannerListener : MaxAdViewAdListener {
        override fun onAdExpanded(ad: MaxAd) {

        }

        override fun onAdCollapsed(ad: MaxAd) {}
        override fun onAdLoaded(ad: MaxAd) {
            logAdLoadSuccess("channel=" + ad.networkName)
            maxAd = ad
            // MAX revenue is per impression, so multiplying by 1000 gives a per-mille price. For
            // example, 0.002 becomes 2.0 as the bid value.
            val revenue = ad.revenue * 1000
            setPlacement(ad.networkName ?: "")
            setBidId(ad.creativeId)
            setBidData(ad.adReviewCreativeId ?: "")
            applyRefreshSettings()
            // One MAX load serves as both bid and load, so both are reported here, bid first,
            // before a showing banner is refreshed.
            onBidSuccess(revenue)
            onLoadSucceeded()
            loadOrRetry()
        }

        override fun onAdDisplayed(ad: MaxAd) {
        }

        override fun onAdHidden(ad: MaxAd) {}

        /**
         * A MAX failure fails both the bid and the load, because the same request stood for both.
         */
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            logLoadFailed("code=" + error.code + ",msg=" + error.message)
            applyRefreshSettings()
            onBidFailed2()
            onLoadFailed2()
        }

        override fun onAdClicked(ad: MaxAd) {
            reportAdClickOnce()
        }

        /**
         * A display failure is reported through the load-failure hook.
         */
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            onLoadFailed2()
        }
    }

    /**
     * Either APS outcome still loads the MAX banner. The response or the error is handed to MAX as
     * a local extra parameter under its own key.
     */
    private inner class AmazonBidCallback : DTBAdCallback {
        override fun onFailure(adError: AdError) {
            logEvent("amazon aps fail code=" + adError.code + ",msg=" + adError.message)
            adView?.setLocalExtraParameter("amazon_ad_error", adError)
            adView?.loadAd()
        }

        override fun onSuccess(adResponse: DTBAdResponse) {
            logEvent("amazon aps success response=$adResponse")
            adView?.setLocalExtraParameter("amazon_ad_response", adResponse)
            adView?.loadAd()
        }
    }

    /**
     * Revenue goes to Adjust, in USD, only when the banner is marked shown, Adjust tracking is on
     * and a loaded ad is kept. The base onShown runs in every case.
     */
    override fun onShown() {
        val ad = maxAd
        if (isShown() && AppLovinNetwork.Companion.isAdjustTrackingOn() && ad != null) {
            val adjustRevenue = AdjustAdRevenue("applovin_max_sdk")
            adjustRevenue.setRevenue(ad.getRevenue(), "USD")
            adjustRevenue.setAdRevenueNetwork(Objects.toString(ad.getNetworkName(), ""))
            adjustRevenue.setAdRevenueUnit(ad.adUnitId)
            adjustRevenue.setAdRevenuePlacement(ad.placement)
            Adjust.trackAdRevenue(adjustRevenue)
        }
        super.onShown()
    }

    /**
     * The view is detached and destroyed after the base cleanup, then set to null so that a later
     * load creates a new one.
     */
    override fun onDestroy() {
        super.onDestroy()
        adView.removeFromParent()
        adView?.destroy()
        adView = null
    }
}
