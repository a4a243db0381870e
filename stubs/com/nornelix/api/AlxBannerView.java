/** Stand-in for the Alx banner view: a real (empty) view whose load answers loaded, or no-fill 204. */
package com.nornelix.api;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandIn;

public class AlxBannerView extends FrameLayout {
    private String unitId;
    private boolean ready;
    private double price;

    public AlxBannerView(Context context) {
        super(context);
    }

    public void setBannerRefresh(int seconds) {
        StandIn.log(AlxAdSDK.SDK, "banner setBannerRefresh " + seconds);
    }

    public void setBannerCanClose(boolean canClose) {
        StandIn.log(AlxAdSDK.SDK, "banner setBannerCanClose " + canClose);
    }

    public void loadAd(String unitId, AlxBannerViewAdListener listener) {
        StandIn.log(AlxAdSDK.SDK, "banner loadAd " + unitId);
        this.unitId = unitId;
        final boolean noFill = StandIn.isNoFill(AlxAdSDK.SDK, unitId);
        StandIn.post(() -> {
            if (noFill) {
                listener.onAdError(AlxAdSDK.NO_FILL, "no fill");
            } else {
                ready = true;
                price = StandIn.price(AlxAdSDK.SDK);
                listener.onAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public double getPrice() {
        return price;
    }

    public void destroy() {
        StandIn.log(AlxAdSDK.SDK, "banner destroy " + unitId);
        ready = false;
    }
}
