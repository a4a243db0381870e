/*
 * Uses the InMobi banner load itself as the bid. doBid builds a new 320x50 banner on the UI thread
 * with auto-refresh and animation turned off, attaches it and loads it. The listener applies the
 * returned bid price before it reports success. doLoad then finishes from that bid state and does
 * not load again, and a won bid from performShow releases the ad.
 */
package com.facebook.internal

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.calbetor.lib.base.kotlin.runOnUiThread
import kotlin.text.toLongOrNull

class InMobiBannerAdapter(data: AdInfo2) : BannerAdView(data) {

    private var banner: InMobiBanner? = null

    override fun isBidEnabled() = true

    private val bannerListener = InMobiBannerListener()

    private fun destroyBanner() {
        banner.removeFromParent()
        banner?.destroy()
        banner = null
    }

    private fun loadBanner() {
        // Any previous banner is detached and destroyed first, so the adapter holds at most one
        // banner.
        destroyBanner()
        // The second segment of the ad id must parse as a Long and the SDK must be initialized.
        // Otherwise the load fails without creating a banner.
        val id = placementId.toLongOrNull()
        if (id != null && InMobiSdk.isSDKInitialized()) {
            InMobiBanner(context, id).apply {
                setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
                setEnableAutoRefresh(false)
                setListener(bannerListener)
                banner = this
                // The view is added to the container before its size is set and the load starts.
                addAdViewIntoBannerView(this, true)
                banner?.setBannerSize(BANNER_WIDTH, BANNER_HEIGHT)
                banner?.load()
            }
        } else {
            onLoadFailed2()
        }
    }

    override fun doBid() {
        runOnUiThread {
            loadBanner()
        }
    }

    override fun doLoad() {
        finishLoadByBidState()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyBanner()
    }

    val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        notifyBidResult(true)
    }

    override fun onBidResult(success: Boolean, price: Double?, error: String?) {
        if (success){
            onRelease()
        }
    }

    private fun applyBidPrice(price: Double) {
        onBidSuccess(price)
    }

    private inner class InMobiBannerListener : BannerAdEventListener() {

        override fun onAdLoadFailed(inMobiBanner: InMobiBanner, adRequestStatus: InMobiAdRequestStatus) {
            logEvent("code=${adRequestStatus.statusCode},msg=${adRequestStatus.message}")
            // Every load failure reports both a bid failure and a load failure; the status code
            // decides only the no-fill flag stored on adInfo.
            val isNoFill = adRequestStatus.statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL
            adInfo.isNoFill = isNoFill
            handleNoFill()
            handleError()
        }

        override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, adMetaInfo: AdMetaInfo) {
            logAdLoadSuccess()
            // The price from the ad's meta info becomes the bid price before success is reported.
            applyBidPrice(adMetaInfo.bid)
            handleLoaded()
        }

        override fun onAdClicked(inMobiBanner: InMobiBanner, map: Map<Any, Any>?) {
            handleClick()
        }

    }

    private fun handleLoaded() {
        onLoadSucceeded()
    }

    private fun handleError() {
        onLoadFailed2()
    }

    private fun handleNoFill() {
        onBidFailed2()
    }

    private fun handleClick() {
        reportAdClickOnce()
    }

    companion object {
        private const val BANNER_WIDTH = 320
        private const val BANNER_HEIGHT = 50
    }
}
