package com.facebook.internal

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.calbetor.lib.base.kotlin.runOnUiThread

/**
 * The AdMob-mediation banner: BannerAdapter's flow with AdmobNetwork's banner size and request.
 */
class BannerAdapter2(data: AdInfo2) : BannerAdView(data) {

    private var adView: AdView? = null

    private val listener = object : AdListener() {
        override fun onAdLoaded() {
            logAdLoadSuccess()
            setBidId(adView?.responseInfo?.responseId)
            onLoadSucceeded()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            logLoadFailed("error=$error")
            adInfo.isNoFill = error.code == AdRequest.ERROR_CODE_NO_FILL
            onLoadFailed2()
        }

        override fun onAdClicked() {
            reportLoadOnce()
        }
    }

    override fun doLoad() {
        runOnUiThread {
            destroyAdView()
            val view = AdView(activity)
            view.setAdSize(AdmobNetwork.getBannerSize())
            view.adUnitId = adInfo.adIdValue
            view.adListener = listener
            adView = view
            addAdViewIntoBannerView(view)
            view.loadAd(AdmobNetwork.createAdRequest(getAdType()))
        }
    }

    private fun destroyAdView() {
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
}
