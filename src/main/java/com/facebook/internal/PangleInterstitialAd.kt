/*
 * A Pangle interstitial in which the bid and the load are one request. doBid loads an ad, and on
 * success the listener parses a price, caches the ad and reports both bid and load success. doLoad
 * only completes according to that bid state. Showing runs on the UI thread and reports a win at
 * the unit's eCPM. onBidResult releases the ad on a loss and sends win or loss to the cached ad on
 * a thread pool.
 */
package com.facebook.internal

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.calbetor.lib.base.kotlin.runOnUiThread
import kotlin.text.toDoubleOrNull

open class PangleInterstitialAd(data: AdInfo2) : InterstitialProvider(data) {

    private var interstitialAd: PAGInterstitialAd? = null

    override fun isBidEnabled(): Boolean = true

    override fun doBid() {
        // Dropping the previous ad means a failed bid leaves nothing to show.
        interstitialAd = null
        PAGInterstitialAd.loadAd(adUnitId, PAGInterstitialRequest(), adLoadListener)
    }

    override fun doLoad() {
        finishLoadByBidState()
    }

    open val adUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    private val adLoadListener: PAGInterstitialAdLoadListener = object : PAGInterstitialAdLoadListener {
        override fun onAdLoaded(ad: PAGInterstitialAd) {
            logAdLoadSuccess()
            // 获得广告的价格
            val price = ad.getExtraInfo("price").toString().toDoubleOrNull() ?: adInfo.ecpm
            // The interaction listener is attached before the ad is cached and success is
            // reported.
            ad.setAdInteractionListener(interactionListener)
            interstitialAd = ad
            onBidSuccess(price)
            onLoadSucceeded()
        }

        override fun onError(code: Int, message: String) {
            logLoadFailed("code=$code,msg=$message")
            // One error fails both the bid and the load, because they share this request.
            onBidFailed2()
            onLoadFailed2()
        }
    }

    private val interactionListener: PAGInterstitialAdInteractionListener = object : PAGInterstitialAdInteractionListener {
        override fun onAdShowed() {
            onShown()
        }

        override fun onAdClicked() {
            reportAdClickOnce()
        }

        override fun onAdDismissed() {
            onCleared()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread {
            interstitialAd.checkAndShowOrError(show = {
                showAd(this)
            }) {
                onLoadFailed2()
            }
        }
    }

    private fun showAd(ad: PAGInterstitialAd) {
        ad.show(activity)
        // The win is reported at the unit's eCPM, not at the price parsed at load.
        notifyBidResult(true, adInfo.ecpm)
    }

    override fun onBidResult(isWin: Boolean, price: Double?, msg: String?) {
        if (!isWin) {
            // A lost bid releases the ad before the loss is sent.
            onRelease()
        }
        // Win and loss are sent only while an ad is cached.
        interstitialAd.ifNotNullPostOnThreadPool {
            if (isWin) {
                win(price)
            } else {
                // A loss is sent with the given price, code "102" and an empty string.
                loss(price, "102", "")
            }
        }
    }

}
