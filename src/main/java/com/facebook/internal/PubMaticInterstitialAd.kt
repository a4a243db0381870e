/*
 * Loads and shows a PubMatic OpenWrap interstitial. The ad id is split into segments: 0 is passed
 * as pubId, 1 as adUnitId (which subclasses may override) and 2 as profileId. doLoad destroys any
 * previous ad, builds a new one with both listeners attached and loads it. Listener events map to
 * load success (after recording the creative id), load failure, shown, closed and clicked.
 * isLoaded requires both the base state and the SDK's isReady.
 */
package com.facebook.internal

import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial
import com.calbetor.lib.base.kotlin.runOnUiThread

open class PubMaticInterstitialAd(adInfo: AdInfo2) : InterstitialProvider(adInfo) {
	private var interstitialAd: POBInterstitial? = null
	private val adListener: POBInterstitial.POBInterstitialListener =
		object : POBInterstitial.POBInterstitialListener {
			override fun onAdReceived(interstitial: POBInterstitial) {
				logAdLoadSuccess()
				this@PubMaticInterstitialAd.setBidId(interstitial.getBid()?.creativeId)
				notifyLoaded()
			}

			override fun onAdFailedToLoad(interstitial: POBInterstitial, error: POBError) {
				logLoadFailed("code=" + error.errorCode + ",msg=" + error.errorMessage)
				// Error code 1002 is the only one that sets the no-fill flag; every other error
				// clears it.
				this@PubMaticInterstitialAd.adInfo.isNoFill = error.errorCode == 1002
				notifyLoadFailed()
			}

			// A show failure is routed through the load-failure path.
			override fun onAdFailedToShow(interstitial: POBInterstitial, error: POBError) {
				notifyLoadFailed()
			}

			override fun onAdOpened(interstitial: POBInterstitial) {
				notifyOpened()
			}

			override fun onAdClosed(interstitial: POBInterstitial) {
				notifyClosed()
			}

			override fun onAdClicked(interstitial: POBInterstitial) {
				notifyClicked()
			}
		}

	private val videoListener: POBInterstitial.POBVideoListener = PubMaticInterstitialVideoListener()

	private class PubMaticInterstitialVideoListener : POBInterstitial.POBVideoListener()

	private fun destroyAd() {
		interstitialAd?.destroy()
		interstitialAd = null
	}

	override fun isLoaded(): Boolean {
		return super.isLoaded() && interstitialAd?.isReady == true
	}

	override fun doLoad() {
		destroyAd()

		val pubId = adInfo.adIdValue.getSplitSegment(0)
		val profileId = adInfo.adIdValue.getSplitSegment(2)
		// A segment-1 value that does not parse as an Int is passed as 0; for example, "123" gives
		// 123 and "abc" gives 0.
		interstitialAd = POBInterstitial(context, pubId, adUnitId.toIntOrNull() ?: 0, profileId).apply {
			setListener(adListener)
			setVideoListener(videoListener)
		}

		interstitialAd?.loadAd()
	}

	open val adUnitId: String
		get() {
			return adInfo.adIdValue.getSplitSegment(1)
		}

	override fun onDestroy() {
		super.onDestroy()
		destroyAd()
	}

	override fun performShow(args: Array<*>) {
		super.performShow(args)

		// The show runs on the UI thread; when the check on isReady fails, the error branch
		// reports a load failure.
		runOnUiThread {
			interstitialAd.checkAndShowOrError(
				check = { isReady },
				show = { show() },
				error = { onLoadFailed2() },
			)
		}
	}

	private fun notifyLoaded() {
		onLoadSucceeded()
	}

	private fun notifyLoadFailed() {
		onLoadFailed2()
	}

	private fun notifyClosed() {
		onCleared()
	}

	private fun notifyClicked() {
		reportAdClickOnce()
	}

	private fun notifyOpened() {
		onShown()
	}
}
