/** Stand-in for Pangle interstitial: loads succeed (or no-fill 20001); show plays showed then dismissed. */
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import standin.StandIn;

public class PAGInterstitialAd {
    private final String unitId;
    private PAGInterstitialAdInteractionListener listener;

    private PAGInterstitialAd(String unitId) {
        this.unitId = unitId;
    }

    public static void loadAd(String unitId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        StandIn.log("pangle", "PAGInterstitialAd.loadAd " + unitId);
        StandIn.post(() -> {
            if (StandIn.isNoFill("pangle", unitId)) {
                listener.onError(20001, "no fill");
                return;
            }
            listener.onAdLoaded(new PAGInterstitialAd(unitId));
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        StandIn.log("pangle", "PAGInterstitialAd.show " + unitId);
        // Showed and dismissed fire back to back in one posted task, with no user close, and
        // clicked never fires, unlike Pangle.
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdShowed();
            listener.onAdDismissed();
        });
    }

    public Object getExtraInfo(String key) {
        return "price".equals(key) ? StandIn.price("pangle") : null;
    }

    public void win(Double price) {
        StandIn.log("pangle", "PAGInterstitialAd.win " + unitId + " price=" + price);
    }

    public void loss(Double price, String reason, String winner) {
        StandIn.log("pangle", "PAGInterstitialAd.loss " + unitId + " price=" + price + " reason=" + reason + " winner=" + winner);
    }
}
