/*
 * Loads a Vungle banner view into the banner container. doLoad moves to the UI thread, where
 * loadBanner removes and finishes any earlier view, then creates a new one for the placement id
 * (segment 1 of the ad id). It attaches the listener, adds the view to the container and calls
 * load with null. Load success records the creative id, a load or play failure reports failure,
 * clicks are reported, and the remaining events are ignored.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import com.vungle.ads.VungleError

class VungleBannerAd(adInfo: AdInfo2) : BannerAdView(adInfo) {

	private var bannerView: VungleBannerView? = null

	private val bannerListener: BannerAdListener =
		object : BannerAdListener {
			override fun onAdLoaded(baseAd: BaseAd) {
				logAdLoadSuccess()
				this@VungleBannerAd.setBidId(baseAd.getCreativeId())
				notifyLoaded()
			}

			override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
				logLoadFailed("code=" + adError.code + ",msg=" + adError.errorMessage)
				// Code 10001 alone sets the no-fill flag; any other error clears it.
				getAdInfo().isNoFill = adError.code == 10001
				notifyFailed()
			}

			override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
				notifyFailed()
			}

			override fun onAdStart(baseAd: BaseAd) {
			}

			override fun onAdImpression(baseAd: BaseAd) {
			}

			override fun onAdEnd(baseAd: BaseAd) {
			}

			override fun onAdClicked(baseAd: BaseAd) {
				notifyClicked()
			}

			override fun onAdLeftApplication(baseAd: BaseAd) {
			}
		}

	private fun destroyBanner() {
		// The view is removed from its parent before finishAd, and the field is cleared so a later
		// load or onDestroy finds no view.
		bannerView.removeFromParent()

		bannerView?.finishAd()
		bannerView = null
	}

	override fun doLoad() {
		runOnUiThread { loadBanner() }
	}

	private fun loadBanner() {
		destroyBanner()

		val vungleId = placementId
		bannerView = VungleBannerView(context, vungleId, VungleAdSize.BANNER).apply {
			adListener = bannerListener
		}

		// second argument left at its default
		addAdViewIntoBannerView(bannerView!!)
		bannerView?.load(null)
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
