/** Stand-in for Unity Ads: init is logged; loads succeed (or NO_FILL); show plays start then complete (skipped when the player skips). */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

public final class UnityAds {
    private UnityAds() {
    }

    public static void initialize(Context context, String gameId) {
        StandIn.log("unity", "UnityAds.initialize " + gameId);
    }

    public static void setDebugMode(boolean debug) {
        StandIn.log("unity", "UnityAds.setDebugMode " + debug);
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        StandIn.log("unity", "UnityAds.load " + placementId);
        StandIn.post(() -> {
            if (StandIn.isNoFill("unity", placementId)) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill");
                return;
            }
            listener.onUnityAdsAdLoaded(placementId);
        });
    }

    /**
     * Plays start and complete even when nothing was loaded for the placement, while real Unity
     * Ads reports onUnityAdsShowFailure for a placement that is not ready.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        StandIn.log("unity", "UnityAds.show " + placementId);
        StandIn.post(() -> {
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, StandIn.userSkips("unity") ? UnityAdsShowCompletionState.SKIPPED : UnityAdsShowCompletionState.COMPLETED);
        });
    }

    public enum UnityAdsLoadError {
        NO_FILL
    }

    public enum UnityAdsShowError {
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED, SKIPPED
    }
}
