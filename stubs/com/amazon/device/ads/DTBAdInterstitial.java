/** Stand-in for an APS interstitial: fetch answers loaded (or failed on no-fill); show answers open, impression, closed. */
package com.amazon.device.ads;

import android.app.Activity;
import android.view.View;
import standin.StandIn;

public class DTBAdInterstitial {
    private final DTBAdInterstitialListener listener;
    private final View view;

    public DTBAdInterstitial(Activity activity, DTBAdInterstitialListener listener) {
        this.listener = listener;
        this.view = new View(activity);
    }

    public void fetchAd(String bidInfo) {
        StandIn.log("amazon", "DTBAdInterstitial.fetchAd " + bidInfo);
        StandIn.post(() -> {
            if (StandIn.isNoFill("amazon")) listener.onAdFailed(view);
            else listener.onAdLoaded(view);
        });
    }

    public void show() {
        StandIn.log("amazon", "DTBAdInterstitial.show");
        StandIn.post(() -> {
            listener.onAdOpen(view);
            listener.onImpressionFired(view);
            listener.onAdClosed(view);
        });
    }
}
