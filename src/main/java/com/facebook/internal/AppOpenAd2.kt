/*
 * Loads and displays an AppLovin banner-size ad view inside the banner container. doLoad moves to
 * the UI thread, where loadBanner tears down any previous view, builds a new one for the placement
 * id (segment 1 of the ad id), adds it to the container and requests an ad. The load listener maps
 * receipt and failure to load success or failure. The view listener reports a click when the ad
 * leaves the application and reports a display failure as a load failure.
 */
package com.facebook.internal

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinErrorCodes
import com.calbetor.lib.base.kotlin.runOnUiThread

class AppOpenAd2(adInfo: AdInfo2) : BannerAdView(adInfo) {

	private var bannerView: AppLovinAdView? = null

	private val zoneLoadListener = object : AppLovinAdLoadListener {
		override fun adReceived(ad: AppLovinAd) {
			logAdLoadSuccess()
			notifyLoaded()
		}

		override fun failedToReceiveAd(errorCode: Int) {
			logLoadFailed("code=$errorCode")
			// Only AppLovin's no-fill code sets the flag; any other failure clears it.
			adInfo.isNoFill = errorCode == AppLovinErrorCodes.NO_FILL
			notifyFailed()
		}
	}

	private val viewListener = object : AppLovinAdViewEventListener {
		override fun adOpenedFullscreen(ad: AppLovinAd, adView: AppLovinAdView) {
		}

		override fun adClosedFullscreen(ad: AppLovinAd, adView: AppLovinAdView) {
		}

		override fun adLeftApplication(ad: AppLovinAd, adView: AppLovinAdView) {
			notifyClicked()
		}

		override fun adFailedToDisplay(
			ad: AppLovinAd,
			adView: AppLovinAdView,
			code: AppLovinAdViewDisplayErrorCode
		) {
			notifyFailed()
		}
	}

	override fun doLoad() {
		runOnUiThread { loadBanner() }
	}

	fun destroyBanner() {
		// The view is detached from its parent before it is destroyed, and the field is then
		// cleared, so a repeat call from the next load or from onDestroy finds no view to destroy.
		bannerView.removeFromParent()

		bannerView?.destroy()
		bannerView = null
	}

	private fun loadBanner() {
		destroyBanner()

		bannerView = AppLovinAdView(AppLovinAdSize.BANNER, placementId).apply {
			setAdLoadListener(zoneLoadListener)
			setAdViewEventListener(viewListener)
		}

		addAdViewIntoBannerView(bannerView!!, true)
		bannerView?.loadNextAd()
	}

	val placementId: String
		get() = adInfo.adIdValue.getSplitSegment(1)

	override fun onDestroy() {
		super.onDestroy()
		destroyBanner()
	}

	private fun notifyLoaded() {
		onLoadSucceeded()
	}

	private fun notifyFailed() {
		onLoadFailed2()
	}

	private fun notifyClicked() {
		reportAdClickOnce()
	}
}
