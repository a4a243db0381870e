/*
 * Adapts IronSource demand-only rewarded video to the rewarded base class. The constructor
 * installs one listener through the IronSource singleton, and each callback acts only when the
 * reported id equals this adapter's adUnitId (segment 1 of the ad id). Loading is refused with a
 * load failure until consent is given. isLoaded needs both the base state and IronSource's own
 * availability for this id, and performShow checks isLoaded before showing.
 */
package com.facebook.internal

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

class IronSourceRewardedAdapter(data: AdInfo2) : BaseRewardedAdapter(data) {

	private val rewardedListener: ISDemandOnlyRewardedVideoListener =
		object : ISDemandOnlyRewardedVideoListener {
			override fun onRewardedVideoAdLoadSuccess(id: String?) {
				// The id comparison filters out events meant for other instances, which would
				// otherwise be reported as this adapter's.
				if (adUnitId == id) {
					logAdLoadSuccess()
					notifyLoaded()
				}
			}

			override fun onRewardedVideoAdLoadFailed(id: String?, error: IronSourceError?) {
				if (adUnitId == id) {
					logLoadFailed("code=" + error?.errorCode + ",msg=" + error?.errorMessage)
					notifyLoadFailed()
				}
			}

			override fun onRewardedVideoAdOpened(id: String?) {
				if (adUnitId == id) {
					notifyOpened()
				}
			}

			override fun onRewardedVideoAdClosed(id: String?) {
				if (adUnitId == id) {
					notifyClosed()
				}
			}

			override fun onRewardedVideoAdRewarded(id: String?) {
				if (adUnitId == id) {
					notifyRewarded()
				}
			}

			// A show failure reports both a failed reward and a failed load, the same pair that
			// notifyShowError sends when performShow finds nothing to show.
			override fun onRewardedVideoAdShowFailed(id: String?, error: IronSourceError?) {
				if (adUnitId == id) {
					notifyShowFailed()
					notifyLoadFailed()
				}
			}

			override fun onRewardedVideoAdClicked(id: String?) {
				if (adUnitId == id) {
					notifyClicked()
				}
			}
		}

	init {
		IronSource.setISDemandOnlyRewardedVideoListener(rewardedListener)
	}

	override fun isLoaded(): Boolean {
		return super.isLoaded() && IronSource.isISDemandOnlyRewardedVideoAvailable(adUnitId)
	}

	override fun doLoad() {
		super.doLoad()
		// Without consent no request reaches IronSource; the failure is reported after
		// super.doLoad has already run.
		if (!IronSourceAdsAdapter.isConsentGiven) {
			onLoadFailed2()
			return
		}
		IronSource.loadISDemandOnlyRewardedVideo(activity, adUnitId)
	}

	val adUnitId: String get() = adInfo.adIdValue.getSplitSegment(1)

	override fun performShow(args: Array<*>) {
		super.performShow(args)

		this.checkAndShowOrError(
			check = { isLoaded() },
			show = { IronSource.showISDemandOnlyRewardedVideo(adUnitId) },
			error = { notifyShowError() },
		)
	}

	companion object {
		private fun IronSourceRewardedAdapter.notifyLoaded() {
			onLoadSucceeded()
		}

		private fun IronSourceRewardedAdapter.notifyLoadFailed() {
			onLoadFailed2()
		}

		private fun IronSourceRewardedAdapter.notifyOpened() {
			onShown()
		}

		private fun IronSourceRewardedAdapter.notifyRewarded() {
			onRewardGranted()
		}

		private fun IronSourceRewardedAdapter.notifyShowFailed() {
			onRewardFailed()
		}

		private fun IronSourceRewardedAdapter.notifyClosed() {
			onCleared()
		}

		private fun IronSourceRewardedAdapter.notifyClicked() {
			reportAdClickOnce()
		}

		private fun IronSourceRewardedAdapter.notifyShowError() {
			onRewardFailed()
			onLoadFailed2()
		}
	}
}
