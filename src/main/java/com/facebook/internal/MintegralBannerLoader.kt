/*
 * Loads a Mintegral banner into the host banner view. On the UI thread, doLoad destroys any
 * previous banner, then creates and initializes a new MBBannerView from the unit and slot segments
 * of the ad id. It attaches the view and starts loading, and bannerListener reports the result.
 * Pause and resume are passed on to the view, and onDestroy detaches and releases it.
 */
package com.facebook.internal

import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import com.calbetor.lib.base.kotlin.runOnUiThread

class MintegralBannerLoader(data: AdInfo2) : BannerAdView(data) {

    private var bannerView: MBBannerView? = null
    private val bannerListener = object : BannerAdListener {
        override fun onLoadFailed(ids: MBridgeIds, message: String?) {
            logLoadFailed("msg=$message")
            // Only the message EXCEPTION_RETURN_EMPTY marks a no-fill; a null or other message
            // leaves isNoFill false.
            adInfo.isNoFill = message == "EXCEPTION_RETURN_EMPTY"
            onLoadFailed2()
        }

        override fun onLoadSuccessed(ids: MBridgeIds) {
            logAdLoadSuccess()
            // bidId is set before onLoadSucceeded, so code run by that call sees this load's id.
            setBidId(bannerView?.requestId)
            onLoadSucceeded()
        }

        override fun onLogImpression(ids: MBridgeIds) {}
        override fun onClick(ids: MBridgeIds) {
            reportAdClickOnce()
        }

        override fun onLeaveApp(ids: MBridgeIds) {}
        override fun showFullScreen(ids: MBridgeIds) {}
        override fun closeFullScreen(ids: MBridgeIds) {}
        override fun onCloseBanner(ids: MBridgeIds) {}
    }

    override fun doLoad() {
        runOnUiThread {
            destroyBanner()
            bannerView = MBBannerView(context)
            bannerView?.apply {
                init(BannerSize(3, 0, 0), adUnitId, slotId)
                // The close button is hidden and the refresh time is set to 0 before load is
                // called.
                setAllowShowCloseBtn(false)
                setRefreshTime(0)
                setBannerAdListener(bannerListener)
                // The view is added to the banner container before load starts.
                addAdViewIntoBannerView(this, true)
                load()
            }
        }
    }

    /**
     * The unit id is segment 2 of the split ad id, and slotId below is segment 3.
     */
    private val adUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(2)

    private val slotId: String
        get() = adInfo.adIdValue.getSplitSegment(3)

    override fun onDestroy() {
        super.onDestroy()
        destroyBanner()
    }

    override fun onPause() {
        super.onPause()
        bannerView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        bannerView?.onResume()
    }

    private fun destroyBanner() {
        // The view is taken out of its parent before release, and the field is cleared so later
        // pause, resume or load calls skip the old view.
        bannerView.removeFromParent()
        bannerView?.release()
        bannerView = null
    }
}
