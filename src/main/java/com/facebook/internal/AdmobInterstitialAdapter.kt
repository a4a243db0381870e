/*
 * Loads a Google Mobile Ads interstitial as a post-bid source and shows it. doBid starts the load
 * on the UI thread. On failure the load callback sets the no-fill flag and reports both bid and
 * load failure. On success it stores the ad, passes a network name to setPlacement, and reports
 * bid success at adInfo.cachePrice and then load success. doLoad only finishes by bid state, so a
 * bid has to run before loading can complete. Showing attaches fullScreenCallback just before
 * show, and each paid event overwrites cachePrice and reports the ad as shown.
 */
package com.facebook.internal

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calbetor.lib.base.kotlin.runOnUiThread
import java.util.Locale

class AdmobInterstitialAdapter(adInfo: AdInfo2) : InterstitialProvider(adInfo) {

	/**
	 * Its bodies are empty; loadNextPrice passes it to requestBid, so this adapter does nothing
	 * with that follow-up bid's outcome.
	 */
	private class EmptyAdCallback : BidListener {
		override fun onBidReady() {
		}

		override fun onBidFailed() {
		}
	}

	private var interstitialAd: InterstitialAd? = null

	private val loadCallback = object : InterstitialAdLoadCallback() {
		override fun onAdFailedToLoad(error: LoadAdError) {
			logLoadFailed("PostBid.error=$error")
			// This assignment runs on every failure, so only the SDK's no-fill code sets the flag
			// and any other error clears it.
			adInfo.isNoFill = error.code == AdRequest.ERROR_CODE_NO_FILL
			notifyBidFailed()
			notifyFailed()
		}

		override fun onAdLoaded(interstitial: InterstitialAd) {
			logAdLoadSuccess("PostBid")
			interstitial.setOnPaidEventListener { trackPaidEvent(it) }

			interstitial.getResponseInfo()
				.getLoadedAdapterResponseInfo()
				?.let { adapterResponseInfo ->
					val networkName = if (("Custom Event") == (adapterResponseInfo.adSourceName)) {
						adapterResponseInfo.adSourceInstanceName
							.lowercase(Locale.ROOT)
							.split("_")
							.first()
					} else {
						adapterResponseInfo.adSourceName.lowercase(Locale.ROOT)
					}
					this@AdmobInterstitialAdapter.setPlacement(networkName)
				}

			// The ad is stored before success is reported, so code reacting to those notifications
			// can already see it.
			this@AdmobInterstitialAdapter.interstitialAd = interstitial
			notifyBidSuccess(adInfo.cachePrice)
			notifyLoaded()
		}
	}

	override fun doBid() {
		runOnUiThread { loadInterstitial() }
	}

	private fun loadInterstitial() {
		// The old ad's callback is detached before the reference is dropped, so a stale ad can no
		// longer send clicks, closes or show failures into this adapter.
		interstitialAd?.setFullScreenContentCallback(null)
		interstitialAd = null

		InterstitialAd.load(context, adUnitId, AdMobProvider.createAdRequest(), loadCallback)
	}

	override fun doLoad() {
		finishLoadByBidState()
	}

	val adUnitId: String get() = adInfo.adIdValue

	val canLoadNext: Boolean
		get() = AppConfig.admobInterstitialPrices.isNotEmpty()

	/**
	 * Takes the first entry, in list order, whose price (second) is at least postBidPrice plus
	 * afterPrice, and bids on its id (first) with a fresh ad info. For example, with postBidPrice
	 * 0.5 and afterPrice 1.0, the first entry priced 1.5 or more is used. An empty list or no
	 * qualifying entry reports a load failure instead.
	 */
	fun loadNextPrice(afterPrice: Double) {
		if (!canLoadNext) {
			onLoadFailed2()
			return
		}

		val cacheData = AppConfig.admobInterstitialPrices
			.firstOrNull {
				it.second >= AppConfig.postBidPrice + afterPrice
			}

		if (cacheData == null) {
			onLoadFailed2()
			return
		}

		val adInfo = AdInfo2.FACTORY.create(AdType.Interstitial, AdNetwork.AdmobMediation)
		adInfo.setAdIdAndEcpm(cacheData.first, cacheData.second)

		requestBid(adInfo, EmptyAdCallback())
	}

	override fun isBidEnabled(): Boolean
		= true

	override fun performShow(args: Array<*>) {
		super.performShow(args)

		runOnUiThread {
			showAdWhenReady()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		interstitialAd?.setFullScreenContentCallback(null)
		interstitialAd = null
	}

	private fun trackPaidEvent(adValue: AdValue) {
		// Micros divided by 1000 gives the rate per thousand impressions in currency units; for
		// example, 2500 micros (0.0025) becomes 2.5.
		val price = adValue.getValueMicros() / 1000.0

		adInfo.cachePrice = price

		// Shown is reported from the paid event, because onAdImpression and
		// onAdShowedFullScreenContent are left empty.
		notifyShown()
	}

	private fun notifyBidSuccess(price: Double) {
		onBidSuccess(price)
	}

	private fun notifyBidFailed() {
		onBidFailed2()
	}

	private fun notifyFailed() {
		onLoadFailed2()
	}

	private fun notifyLoaded() {
		onLoadSucceeded()
	}

	private fun notifyShown() {
		onShown()
	}

	private fun notifyClicked() {
		reportAdClickOnce()
	}

	private fun notifyClosed() {
		onCleared()
	}

	/**
	 * Runs on the UI thread through performShow. The callback is attached right before show, so
	 * close, click and show-failure events from this ad reach the adapter. The error branch
	 * reports a load failure.
	 */
	private fun showAdWhenReady() {
		interstitialAd.checkAndShowOrError(
			show = {
				setFullScreenContentCallback(fullScreenCallback)
				show(activity)
			},
			error = {
				onLoadFailed2()
			}
		)
	}

	private val fullScreenCallback = object : FullScreenContentCallback() {
		override fun onAdClicked() {
			notifyClicked()
		}

		override fun onAdDismissedFullScreenContent() {
			notifyClosed()
		}

		override fun onAdFailedToShowFullScreenContent(error: AdError) {
			logEvent("onAdFailedToShowFullScreenContent:$error")
			// A show failure is reported through the load-failure path.
			notifyFailed()
		}

		override fun onAdImpression() {
		}

		override fun onAdShowedFullScreenContent() {
		}
	}
}
