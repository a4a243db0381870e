/*
 * Wraps a PAGRewardedAd behind BaseRewardedAdapter's bid, load and show hooks. doBid requests an
 * ad. The load listener then stores it, attaches the interaction listener and reports a bid price,
 * and doLoad settles through finishLoadByBidState. performShow shows the stored ad on the UI
 * thread. onBidResult reports the outcome back to the ad as a win or loss on a thread pool.
 */
package com.facebook.internal

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.calbetor.lib.base.kotlin.runOnUiThread

class RewardedAdController(
    adInfo: AdInfo2
) : BaseRewardedAdapter(adInfo) {

    private val adLoadListener: PAGRewardedAdLoadListener =
        object : PAGRewardedAdLoadListener {
            override fun onAdLoaded(ad: PAGRewardedAd) {
                logAdLoadSuccess()

                ad.setAdInteractionListener(interactionListener)
                rewardedAd = ad

                // Prefer the price reported by the network, fall back to the configured one
                val price = ad.getExtraInfo("price").toString()
                    .toDoubleOrNull() ?: adInfo.cachePrice

                // A null extra turns into the text "null", which does not parse, so cachePrice is
                // reported; "1.25" would report 1.25.
                onBidSuccess(price)
                onLoadSucceeded()
            }

            override fun onError(
                code: Int,
                message: String?
            ) {
                // Both the bid and the load are marked failed, bid first.
                logLoadFailed("code=$code,msg=$message")

                onBidFailed2()
                onLoadFailed2()
            }
        }

    private val interactionListener: PAGRewardedAdInteractionListener =
        object : PAGRewardedAdInteractionListener {
            override fun onAdClicked() {
                // Events are forwarded only while isRequesting() holds; onRewardFailed and onRewardGranted
                // clear it, so later callbacks for the same ad are ignored.
                if (isRequesting) {
                    reportAdClickOnce()
                }
            }

            override fun onAdDismissed() {
                if (isRequesting) {
                    onCleared()
                }
            }

            override fun onAdShowed() {
                if (isRequesting) {
                    onShown()
                }
            }

            override fun onUserEarnedReward(item: PAGRewardItem?) {
                if (isRequesting) {
                    onRewardGranted()
                }
            }

            override fun onUserEarnedRewardFail(
                code: Int,
                message: String?
            ) {
                if (isRequesting) {
                    onRewardFailed()
                }
            }
        }

    private var rewardedAd: PAGRewardedAd? = null

    fun getAdUnitId(): String = adInfo.adIdValue.getSplitSegment(1)

    override fun doBid() {
        // Clears the previous ad, so performShow and onBidResult see no ad until onAdLoaded stores
        // the new one.
        rewardedAd = null

        PAGRewardedAd.loadAd(
            getAdUnitId(),
            PAGRewardedRequest(),
            adLoadListener
        )
    }

    override fun doLoad() {
        finishLoadByBidState()
    }

    override fun onRewardFailed() {
        super.onRewardFailed()
        // isRequesting is cleared before onCleared, so a later onAdDismissed for this ad is
        // ignored and onCleared runs once per reward outcome.
        isRequesting = false
        onCleared()
    }

    override fun onRewardGranted() {
        super.onRewardGranted()
        isRequesting = false
        onCleared()
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardedAd = null
    }

    private fun showRewardedAd(ad: PAGRewardedAd) {
        // Reports a win at the configured cachePrice, not at the price read when the ad loaded.
        ad.show(activity)
        notifyBidResult(
            true,
            adInfo.cachePrice
        )
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)

        // The show block receives the stored ad as its receiver, and the failure block goes to
        // retryOnFailure.
        runOnUiThread {
            rewardedAd.checkAndShowOrError(
                { true },
                { showRewardedAd(this) },
                { retryOnFailure() }
            )
        }
    }

    override fun onBidResult(
        success: Boolean,
        price: Double?,
        currency: String?
    ) {
        // A lost bid releases the adapter first; the outcome is still sent to the ad if one is
        // held.
        if (!success) {
            onRelease()
        }

        // Skipped when no ad is held; otherwise the win or loss call is posted off the calling
        // thread.
        rewardedAd.ifNotNullPostOnThreadPool {
            sendResult(success, price, this)
        }
    }

    private fun retryOnFailure() {
        // Marks the reward failed, which clears isRequesting, and then marks the load failed.
        onRewardFailed()
        onLoadFailed2()
    }

    private fun sendResult(
        success: Boolean,
        price: Double?,
        ad: PAGRewardedAd
    ) {
        if (success) {
            ad.win(price)
        } else {
            ad.loss(
                price,
                "102",
                ""
            )
        }
    }

    override fun isBidEnabled(): Boolean = true
}
