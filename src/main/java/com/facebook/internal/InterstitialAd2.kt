/*
 * Loads and shows an AppLovin interstitial for a zone. doLoad clears the held ad and asks the ad
 * service for the next ad in the zone, and the load listener stores the received ad and reports
 * success or failure. performShow renders the stored ad in a new AppLovinInterstitialAd, whose
 * display and click listeners report the show, the close and clicks.
 */
package com.facebook.internal

import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinSdk
import com.calbetor.lib.base.kotlin.runOnUiThread

open class InterstitialAd2(data: AdInfo2) : InterstitialProvider(data) {

    private var loadedAd: AppLovinAd? = null

    override fun doLoad() {
        // Clearing first means a failed load leaves nothing to show, so performShow reports
        // failure instead of showing an older ad.
        loadedAd = null
        AppLovinSdk.getInstance(context).adService.loadNextAdForZoneId(getZoneId(), zoneLoadListener)
    }

    /**
     * The zone id is the segment at index 1 of adIdValue.
     */
    fun getZoneId() = adInfo.adIdValue.getSplitSegment(1)

    private val zoneLoadListener = object : AppLovinAdLoadListener {

        override fun adReceived(p0: AppLovinAd?) {
            logAdLoadSuccess()
            loadedAd = p0
            onLoadSucceeded()
        }

        override fun failedToReceiveAd(p0: Int) {
            logLoadFailed("error=$p0")
            onLoadFailed2()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadedAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // The show runs on the UI thread, after the base performShow.
        runOnUiThread { showInterstitial() }
    }

    private fun showInterstitial() {
        loadedAd.checkAndShowOrError(show = { showDialog(this) }, error = { onLoadFailed2() })
    }

    private fun showDialog(ad: AppLovinAd) {
        // A new interstitial view is built for each show, with every listener attached before
        // showAndRender.
        AppLovinInterstitialAd.create().apply {
            setAdClickListener(clickListener)
            setAdDisplayListener(displayListener)
            setAdVideoPlaybackListener(videoListener)
            showAndRender(ad)
        }
    }

    private val clickListener = AppLovinAdClickListener {
        reportAdClickOnce()
    }

    private val displayListener = object : AppLovinAdDisplayListener {

        override fun adDisplayed(p0: AppLovinAd?) {
            // onShown fires on display rather than on video playback, since the playback listener
            // does nothing.
            onShown()
        }

        override fun adHidden(p0: AppLovinAd?) {
            onCleared()
        }
    }

    private val videoListener = object : AppLovinAdVideoPlaybackListener {

        override fun videoPlaybackBegan(p0: AppLovinAd?) {

        }

        override fun videoPlaybackEnded(p0: AppLovinAd?, p1: Double, p2: Boolean) {

        }
    }
}
