/*
 * Banner adapter in which the bid request is the actual ad load. doBid creates or reuses one
 * banner view, attaches it and loads it, while doLoad makes no new request and hands off to
 * finishLoadByBidState. A loaded banner reports its price as a successful bid and then a
 * successful load. An error reports both a failed bid and a failed load.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.nornelix.api.AlxBannerView
import com.nornelix.api.AlxBannerViewAdListener

class BannerAdapter3(adInfo: AdInfo2) : BannerAdView(adInfo) {
    private var bannerView: AlxBannerView? = null

    override fun isBidEnabled(): Boolean {
        return true
    }

    override fun isLoaded(): Boolean {
        return super.isLoaded() && bannerView?.isReady == true
    }

    override fun doBid() {
        runOnUiThread { createAndLoadBanner() }
    }

    override fun doLoad() {
        finishLoadByBidState()
    }

    /**
     * Uses segment 3 of the stored ad id, while the rewarded adapters use segment 1.
     */
    fun getAdId() = adInfo.adIdValue.getSplitSegment(3)

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached before destroy and the field is cleared, so the next bid builds a
        // new view.
        bannerView.removeFromParent()
        bannerView?.destroy()
        bannerView = null
    }

    override fun onBidResult(isSuccess: Boolean, value: Double?, msg: String?) {
        super.onBidResult(isSuccess, value, msg)
        if (!isSuccess) {
            onRelease()
        }
    }

    private fun createAndLoadBanner() {
        // The view is configured only when first created; later bids reload the same instance.
        if (bannerView == null) {
            val view = AlxBannerView(context)
            view.setBannerRefresh(0)
            view.setBannerCanClose(false)
            bannerView = view
        }
        addAdViewIntoBannerView(bannerView, true)
        bannerView?.loadAd(getAdId(),adListener)
    }

    private val adListener = object : AlxBannerViewAdListener {
        override fun onAdLoaded() {
            logAdLoadSuccess()
            // Falls back to cachePrice when the view has no price. onBidSuccess runs before
            // onLoadSucceeded.
            val price = bannerView?.price ?: adInfo.cachePrice
            onBidSuccess(price)
            notifyLoaded(this@BannerAdapter3)
        }

        override fun onAdClicked() {
            notifyClicked(this@BannerAdapter3)
        }

        override fun onAdClose() {

        }

        override fun onAdError(code: Int, msg: String?) {
            logLoadFailed("code=$code,msg=$msg")
            notifyError(this@BannerAdapter3)
            notifyFailed(this@BannerAdapter3)
        }

        override fun onAdShow() {

        }
    }

    companion object {
        private fun notifyLoaded(ad: BannerAdapter3) {
            ad.onLoadSucceeded()
        }

        private fun notifyError(ad: BannerAdapter3) {
            ad.onBidFailed2()
        }

        private fun notifyFailed(ad: BannerAdapter3) {
            ad.onLoadFailed2()
        }

        private fun notifyClicked(ad: BannerAdapter3) {
            ad.reportAdClickOnce()
        }
    }
}
