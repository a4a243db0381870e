/** Stand-in for the Alx rewarded video: a load answers loaded (or no-fill 204); showVideo plays, rewards (unless the player skips), closes. */
package com.nornelix.api;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

public class AlxRewardVideoAD {
    private String unitId;
    private boolean ready;
    private double price;
    private AlxRewardVideoADListener listener;

    public void load(Context context, String unitId, AlxRewardVideoADListener listener) {
        load(context, unitId, null, listener);
    }

    public void load(Context context, String unitId, AlxAdParam param, AlxRewardVideoADListener listener) {
        StandIn.log(AlxAdSDK.SDK, "rewarded load " + unitId
                + (param == null ? "" : " extras=" + param.userExtras));
        this.unitId = unitId;
        this.listener = listener;
        final boolean noFill = StandIn.isNoFill(AlxAdSDK.SDK, unitId);
        StandIn.post(() -> {
            if (noFill) {
                listener.onRewardedVideoAdFailed(this, AlxAdSDK.NO_FILL, "no fill");
            } else {
                ready = true;
                price = StandIn.price(AlxAdSDK.SDK);
                listener.onRewardedVideoAdLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public double getPrice() {
        return price;
    }

    public void showVideo(Activity activity) {
        StandIn.log(AlxAdSDK.SDK, "rewarded showVideo " + unitId);
        ready = false;
        final AlxRewardVideoADListener listener = this.listener;
        StandIn.post(() -> {
            listener.onRewardedVideoAdPlayStart(this);
            if (!StandIn.userSkips(AlxAdSDK.SDK)) listener.onReward(this);
            listener.onRewardedVideoAdClosed(this);
        });
    }

    public void destroy() {
        StandIn.log(AlxAdSDK.SDK, "rewarded destroy " + unitId);
        ready = false;
    }
}
