/*
 * Banner adapter whose bid is the load itself. doBid asks the SDK for a fixed 320x50 banner on the
 * UI thread. The load callback reports the price as the bid, attaches the banner view to the
 * container and marks the load done, so doLoad only settles from the bid state. Showing reports a
 * win at the configured eCPM, and a loss releases the adapter and sends a loss notice.
 */
package com.facebook.internal

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.calbetor.lib.base.kotlin.runOnUiThread

class PangleBannerAd(data: AdInfo2) : BannerAdView(data) {

    private var bannerAd: PAGBannerAd? = null

    private val interactionListener = object : PAGBannerAdInteractionListener {

        override fun onAdShowed() { }

        override fun onAdClicked() {
            reportAdClickOnce()
        }

        override fun onAdDismissed() { }

    }

    private fun releaseBannerAd() {
        bannerAd?.bannerView.removeFromParent()
        bannerAd?.destroy()
        bannerAd = null
    }

    private fun loadBannerOnUi() {
        // Any earlier banner is detached and destroyed first, so a new load never leaves two
        // views.
        releaseBannerAd()
        val bannerRequest = PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50)
        PAGBannerAd.loadAd(getAdUnitId(), bannerRequest, bannerLoadListener)
    }

    private val bannerLoadListener = object : PAGBannerAdLoadListener {

        override fun onAdLoaded(ad: PAGBannerAd) {
            logAdLoadSuccess()
            // If the price text does not parse, including a missing value that prints as "null",
            // adInfo.ecpm is used.
            val price = ad.getExtraInfo("price").toString().toDoubleOrNull() ?: adInfo.ecpm
            onBidSuccess(price)
            // The listener, the field and the container change on the UI thread, and
            // onLoadSucceeded fires only after the view is added.
            runOnUiThread {
                ad.setAdInteractionListener(interactionListener)
                bannerAd = ad
                addAdViewIntoBannerView(bannerAd?.bannerView)
                onLoadSucceeded()
            }
        }

        override fun onError(i: Int, s: String?) {
            logEvent("code=$i,msg=$s")
            onBidFailed2()
            onLoadFailed2()
        }

    }

    override fun isBidEnabled() = true

    /**
     * The unit id is segment 1 of adIdValue.
     */
    fun getAdUnitId() = adInfo.adIdValue.getSplitSegment(1)

    override fun doBid() {
        runOnUiThread { loadBannerOnUi() }
    }

    override fun doLoad() {
        finishLoadByBidState()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseBannerAd()
    }

    override fun onBidResult(isWin: Boolean, price: Double?, errorCode: String?) {
        if (!isWin)
            onRelease()
        // The win or loss is sent from a thread pool only when a banner was loaded; a loss uses
        // code "102".
        bannerAd.ifNotNullPostOnThreadPool {
            if (isWin)
                win(price)
            else
                loss(price, "102", "")
        }
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // The reported win price is the configured eCPM, not the price parsed at load.
        notifyBidResult(true, adInfo.ecpm, null)
    }

}
