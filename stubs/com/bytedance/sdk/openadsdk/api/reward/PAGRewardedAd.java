/** Stand-in for Pangle rewarded: loads succeed (or no-fill 20001); show plays showed, reward (or its failure when the player skips), dismissed. */
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import standin.StandIn;

public class PAGRewardedAd {
    private final String unitId;
    private PAGRewardedAdInteractionListener listener;

    private PAGRewardedAd(String unitId) {
        this.unitId = unitId;
    }

    public static void loadAd(String unitId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        StandIn.log("pangle", "PAGRewardedAd.loadAd " + unitId);
        StandIn.post(() -> {
            if (StandIn.isNoFill("pangle", unitId)) {
                listener.onError(20001, "no fill");
                return;
            }
            listener.onAdLoaded(new PAGRewardedAd(unitId));
        });
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        StandIn.log("pangle", "PAGRewardedAd.show " + unitId);
        // Showed, the reward result and dismissed fire back to back in one posted task. Clicked
        // never fires, and a skip is chosen by StandIn.userSkips, not by the player.
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdShowed();
            if (StandIn.userSkips("pangle")) listener.onUserEarnedRewardFail(-1, "skipped");
            else listener.onUserEarnedReward(new PAGRewardItem());
            listener.onAdDismissed();
        });
    }

    public Object getExtraInfo(String key) {
        return "price".equals(key) ? StandIn.price("pangle") : null;
    }

    public void win(Double price) {
        StandIn.log("pangle", "PAGRewardedAd.win " + unitId + " price=" + price);
    }

    public void loss(Double price, String reason, String winner) {
        StandIn.log("pangle", "PAGRewardedAd.loss " + unitId + " price=" + price + " reason=" + reason + " winner=" + winner);
    }
}
