/*
 * Loads an InMobi banner into the banner view on the UI thread. Each load tears down the previous
 * banner and checks the SDK state and placement. It then builds a 320x50 banner with animation and
 * auto-refresh off and attaches it before loading. The listener reports load results and clicks.
 * destroyBanner is shared by reload and onDestroy.
 */
package com.facebook.internal

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.calbetor.lib.base.kotlin.runOnUiThread

@Suppress("DEPRECATION")
class InMobiBannerAd(data: AdInfo2) : BannerAdView(data) {

    private var banner: InMobiBanner? = null

    val placementId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    private val listener = object : BannerAdEventListener() {

        override fun onAdLoadSucceeded(ad: InMobiBanner, info: AdMetaInfo) {
            logAdLoadSuccess()
            onLoadSucceeded()
        }

        override fun onAdLoadFailed(ad: InMobiBanner, status: InMobiAdRequestStatus) {
            logLoadFailed("code=${status.statusCode},msg=${status.message}")
            // Only the NO_FILL status marks no-fill.
            adInfo.isNoFill = status.statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL
            onLoadFailed2()
        }

        override fun onAdClicked(ad: InMobiBanner, map: MutableMap<Any, Any>?) {
            reportAdClickOnce()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        destroyBanner()
    }

    override fun doLoad() {
        runOnUiThread {
            destroyBanner()
            // A load before SDK initialization fails at once without creating a banner.
            if (!InMobiSdk.isSDKInitialized()) {
                onLoadFailed2()
                return@runOnUiThread
            }
            // The placement must parse as a Long; a segment such as "abc" fails the load.
            val placementId = placementId.toLongOrNull()
            if (placementId == null) {
                onLoadFailed2()
                return@runOnUiThread
            }
            InMobiBanner(context, placementId).also {
                it.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
                // With auto-refresh off, a new ad comes only from another doLoad.
                it.setEnableAutoRefresh(false)
                it.setListener(listener)
                banner = it
                addAdViewIntoBannerView(it, true)
                banner?.setBannerSize(320, 50)
                banner?.load()
            }
        }
    }

    private fun destroyBanner() {
        // The view is detached from its parent before destroy, and the field is cleared so later
        // calls find no banner.
        banner.removeFromParent()
        banner?.destroy()
        banner = null
    }
}
