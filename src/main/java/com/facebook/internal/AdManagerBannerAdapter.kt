/*
 * Wraps a Google Ad Manager banner. doLoad switches to the UI thread, replaces any existing view
 * with a new one sized by AdMobProvider, attaches it to the banner container and starts a request.
 * Listener callbacks forward success, failure and clicks to the base class through companion
 * helpers. Pause, resume and destroy are passed on to the current view.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.calbetor.lib.base.kotlin.runOnUiThread

class AdManagerBannerAdapter(data: AdInfo2) : BannerAdView(data) {

    private var adManagerView: AdManagerAdView? = null

    private val adListener = object : AdListener() {
        override fun onAdClicked() {
            notifyAdClicked(this@AdManagerBannerAdapter)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            logLoadFailed("code=${error.code},msg=${error.message}")
            // The no-fill flag is rewritten on every failure: true only for ERROR_CODE_NO_FILL.
            getAdConfig(this@AdManagerBannerAdapter).isNoFill = error.code == AdRequest.ERROR_CODE_NO_FILL
            notifyAdError(this@AdManagerBannerAdapter)
        }

        override fun onAdLoaded() {
            logAdLoadSuccess()
            // Takes the response id from the current view; it is null if the view has already been
            // destroyed.
            setResponseId(this@AdManagerBannerAdapter, getAdView(this@AdManagerBannerAdapter)?.responseInfo?.responseId)
            notifyAdLoaded(this@AdManagerBannerAdapter)
        }
    }

    override fun doLoad() {
        runOnUiThread { createAndLoadView(this) }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyView()
    }

    override fun onPause() {
        super.onPause()
        adManagerView?.pause()
    }

    override fun onResume() {
        super.onResume()
        adManagerView?.resume()
    }

    private fun destroyView() {
        // The view is detached from its parent before it is destroyed. Clearing the field makes
        // pause and resume skip it afterwards.
        adManagerView?.removeFromParent()
        adManagerView?.destroy()
        adManagerView = null
    }

    val adUnitId: String
        get() = adInfo.adIdValue

    private companion object {
        fun getAdConfig(adapter: AdManagerBannerAdapter): AdInfo2 = adapter.adInfo

        fun notifyAdLoaded(adapter: AdManagerBannerAdapter) {
            adapter.onLoadSucceeded()
        }

        fun notifyAdError(adapter: AdManagerBannerAdapter) {
            adapter.onLoadFailed2()
        }

        fun notifyAdClicked(adapter: AdManagerBannerAdapter) {
            adapter.reportAdClickOnce()
        }

        fun getAdView(adapter: AdManagerBannerAdapter): AdManagerAdView? = adapter.adManagerView

        fun setResponseId(adapter: AdManagerBannerAdapter, responseId: String?) {
            adapter.setBidId(responseId)
        }

        fun createAndLoadView(adapter: AdManagerBannerAdapter) {
            // Destroying the old view first means only one view is attached and reporting to the
            // listener at a time.
            adapter.destroyView()
            val view = AdManagerAdView(adapter.context).apply {
                adUnitId = adapter.adUnitId
                setAdSizes(AdMobProvider.getBannerSize())
                adListener = adapter.adListener
            }
            adapter.adManagerView = view
            adapter.addAdViewIntoBannerView(view)
            // The request starts only after the view is stored and attached, so callbacks can find
            // it through getAdView.
            adapter.adManagerView?.loadAd(GoogleAdProvider.FACTORY.createRequest())
        }
    }
}
