package com.facebook.internal

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/**
 * Unity Ads placement shown fullscreen through the rewarded base. The placement ID is segment 1 of
 * adIdValue.
 */
internal class UnityNativeAd(data: AdInfo2) : BaseRewardedAdapter(data) {
    private val loadListener = LoadListener()

    private inner class LoadListener : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String?) {
            // logEvent runs for every loaded placement, before the ID filter, so loads from other
            // instances are logged here too.
            logEvent()
            if (adUnitId == placementId) {
                notifyLoaded()
            }
        }

        override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
            // Logged before the ID filter, so other placements' failures appear in this log as
            // well.
            logLoadFailed("onUnityAdsFailedToLoad:$placementId,error=$error,msg=$message")
            if (adUnitId == placementId) {
                notifyFailed()
                // The no-fill flag is set only after notifyFailed has run.
                adInfo.setNoFill(error == UnityAds.UnityAdsLoadError.NO_FILL)
            }
        }
    }

    private val showListener = ShowListener()

    private inner class ShowListener : IUnityAdsShowListener {
        override fun onUnityAdsShowClick(placementId: String?) {
            if (adUnitId == placementId) {
                notifyClicked()
            }
        }

        override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
            if (adUnitId == placementId) {
                // Any state other than COMPLETED, including null, counts as partial. Closed is
                // signalled after either one.
                if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                    notifyCompleted()
                } else {
                    notifyCompletedPartial()
                }

                notifyClosed()
            }
        }

        override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
            if (adUnitId == placementId) {
                notifyFailed()
            }
        }

        override fun onUnityAdsShowStart(placementId: String?) {
            if (adUnitId == placementId) {
                notifyOpened()
            }
        }
    }

    val adUnitId get() = ViewUtils.getSplitSegment(adInfo.adIdValue, 1)

    override fun performLoad(args: Array<Any?>) {
        super.performLoad(args)

        ViewUtils.checkAndShowOrError(
            this,
            show = {
                UnityAds.show(activity, adUnitId, showListener)
            },
            onError = {
                notifyFailed()
                notifyCompletedPartial()
            }
        )
    }

    override fun loadAd() {
        super.loadAd()
        UnityAds.load(adUnitId, loadListener)
    }


}
