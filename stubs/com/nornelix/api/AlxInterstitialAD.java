/** Stand-in for the Alx interstitial: a load answers loaded (or no-fill 204); show reports shown, then closed. */
package com.nornelix.api;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

public class AlxInterstitialAD {
    private String unitId;
    private boolean ready;
    private double price;
    private AlxInterstitialADListener listener;

    public void load(Context context, String unitId, AlxInterstitialADListener listener) {
        load(context, unitId, null, listener);
    }

    public void load(Context context, String unitId, AlxAdParam param, AlxInterstitialADListener listener) {
        StandIn.log(AlxAdSDK.SDK, "interstitial load " + unitId
                + (param == null ? "" : " extras=" + param.userExtras));
        this.unitId = unitId;
        this.listener = listener;
        final boolean noFill = StandIn.isNoFill(AlxAdSDK.SDK, unitId);
        StandIn.post(() -> {
            if (noFill) {
                listener.onInterstitialAdLoadFail(AlxAdSDK.NO_FILL, "no fill");
            } else {
                ready = true;
                price = StandIn.price(AlxAdSDK.SDK);
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public double getPrice() {
        return price;
    }

    public void show(Activity activity) {
        StandIn.log(AlxAdSDK.SDK, "interstitial show " + unitId);
        ready = false;
        final AlxInterstitialADListener listener = this.listener;
        // Close follows show at once here; a real interstitial waits for the user.
        StandIn.post(() -> {
            listener.onInterstitialAdShow();
            listener.onInterstitialAdClose();
        });
    }

    public void destroy() {
        StandIn.log(AlxAdSDK.SDK, "interstitial destroy " + unitId);
        ready = false;
    }
}
