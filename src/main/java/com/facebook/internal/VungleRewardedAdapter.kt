/*
 * Rewarded ad adapter over the RewardedAd SDK type. doLoad drops the reference to any previous ad,
 * builds a new one for segment 1 of the ad id, attaches the listener and starts the load. Load
 * results become onLoadSucceeded or onLoadFailed2. During a show, onAdImpression calls onShown,
 * onAdRewarded calls onRewardGranted and onAdEnd calls onCleared, which is where the next ad is
 * requested.
 */
package com.facebook.internal

import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError

class VungleRewardedAdapter(adInfo: AdInfo2) : BaseRewardedAdapter(adInfo) {
    private var rewardedAd: RewardedAd? = null

    override fun isLoaded(): Boolean {
        return super.isLoaded() && rewardedAd?.canPlayAd() == true
    }

    override fun doLoad() {
        super.doLoad()
        rewardedAd = null
        val ad = RewardedAd(context, getAdId(), AdConfig())
        // The listener is set before load so that the load callbacks reach this adapter.
        ad.adListener = adListener
        rewardedAd = ad
        ad.load(null)
    }

    fun getAdId() = adInfo.adIdValue.getSplitSegment(1)

    override fun onDestroy() {
        super.onDestroy()
        rewardedAd = null
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // super.performShow marks a report as pending first. If canPlayAd is false, the error
        // lambda reports FAILED and then calls onLoadFailed2.
        rewardedAd.checkAndShowOrError(
            { canPlayAd() },
            { play() }
        ) { onRewardFailed();onLoadFailed2() }
    }

    private val adListener = object : RewardedAdListener {
        override fun onAdLoaded(ad: BaseAd) {
            logAdLoadSuccess()
            // The creative id is stored before onLoadSucceeded reports the load.
            setCreativeId(this@VungleRewardedAdapter, ad.creativeId)
            notifyLoaded(this@VungleRewardedAdapter)
        }

        override fun onAdStart(baseAd: BaseAd) {}

        override fun onAdImpression(baseAd: BaseAd) {
            notifyImpression(this@VungleRewardedAdapter)
        }

        override fun onAdClicked(ad: BaseAd) {
            notifyClicked(this@VungleRewardedAdapter)
        }

        override fun onAdEnd(baseAd: BaseAd) {
            notifyEnd(this@VungleRewardedAdapter)
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {}

        // The reward reports SUCCESS through onRewardGranted, and a later onAdEnd then finds
        // pendingReport already cleared.
        override fun onAdRewarded(baseAd: BaseAd) {
            notifyRewarded(this@VungleRewardedAdapter)
        }

        override fun onAdFailedToLoad(ad: BaseAd, e: VungleError) {
            logLoadFailed("code=${e.code},msg=${e.errorMessage}")
            // Recomputed on every load failure, so an error with any other code clears an earlier
            // no-fill mark.
            getAdInfo().isNoFill = e.code == 10001
            notifyError(this@VungleRewardedAdapter)
        }

        override fun onAdFailedToPlay(ad: BaseAd, e: VungleError) {
            // Only onLoadFailed2 runs here, so a pending reward report is left for onTick or
            // onCleared.
            notifyError(this@VungleRewardedAdapter)
        }
    }

    companion object {
        private fun setCreativeId(ad: VungleRewardedAdapter, creativeId: String?) {
            ad.setBidId(creativeId)
        }

        private fun notifyLoaded(ad: VungleRewardedAdapter) {
            ad.onLoadSucceeded()
        }

        private fun notifyClicked(ad: VungleRewardedAdapter) {
            ad.reportAdClickOnce()
        }

        private fun notifyEnd(ad: VungleRewardedAdapter) {
            ad.onCleared()
        }

        private fun notifyError(ad: VungleRewardedAdapter) {
            ad.onLoadFailed2()
        }

        private fun notifyRewarded(ad: VungleRewardedAdapter) {
            ad.onRewardGranted()
        }

        private fun notifyImpression(ad: VungleRewardedAdapter) {
            ad.onShown()
        }
    }
}
