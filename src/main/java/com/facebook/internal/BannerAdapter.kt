/*
 * Loads Google Mobile Ads banners into the BannerAdView host. On the UI thread, each doLoad tears
 * down the previous AdView, then builds a new one with the size and request from the overridable
 * hooks. It attaches the view to the banner container and starts the load. The listener reports
 * success with the response id as the bid id, or failure with a no-fill flag. Pause, resume and
 * destroy are forwarded to whichever AdView is current.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.calbetor.lib.base.kotlin.runOnUiThread

open class BannerAdapter(data: AdInfo2) : BannerAdView(data) {

    private var adView: AdView? = null

    val adUnitId: String
        get() = adInfo.adIdValue

    private val listener = AdMobBannerListener()

    override fun doLoad() {
        runOnUiThread {
            // Tearing down first keeps at most one AdView attached, so a reload replaces the old
            // view instead of stacking another one.
            destroyAdView()
            val view = AdView(activity)
            view.setAdSize(bannerSize())
            view.adUnitId = adUnitId
            view.adListener = listener
            adView = view
            addAdViewIntoBannerView(view)
            adView?.loadAd(adRequest())
        }
    }

    /**
     * Subclasses override this and adRequest to change the size or request while keeping the load
     * flow.
     */
    protected open fun bannerSize(): AdSize = AdMobProvider.getBannerSize()

    protected open fun adRequest(): AdRequest = AdMobProvider.createAdRequest()

    private fun destroyAdView() {
        // The view is detached from its parent before destroy, so no destroyed view stays in the
        // banner container.
        adView.removeFromParent()
        adView?.destroy()
        adView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyAdView()
    }

    override fun onPause() {
        super.onPause()
        adView?.pause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    private inner class AdMobBannerListener : AdListener() {

        override fun onAdLoaded() {
            logAdLoadSuccess()
            setBidId(adView?.responseInfo?.responseId)
            onLoadSucceeded()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            logLoadFailed("error=" + error)
            // Only the no-fill code sets the flag to true, and any other error sets it back to
            // false.
            adInfo.isNoFill = error.code == AdRequest.ERROR_CODE_NO_FILL

            onLoadFailed2()
        }

        override fun onAdClicked() {
            reportAdClickOnce()
        }
    }
}
