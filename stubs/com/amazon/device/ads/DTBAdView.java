/** Stand-in for the APS banner view: a plain FrameLayout whose fetch answers loaded, or failed on no-fill. */
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;
import standin.StandIn;

public class DTBAdView extends FrameLayout {
    private DTBAdBannerListener listener;

    public DTBAdView(Context context, DTBAdBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void fetchAd(String bidInfo) {
        StandIn.log("amazon", "DTBAdView.fetchAd " + bidInfo);
        StandIn.post(() -> {
            if (listener == null) return;
            if (StandIn.isNoFill("amazon")) listener.onAdFailed(this);
            else listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        StandIn.log("amazon", "DTBAdView.destroy");
        listener = null;
    }
}
