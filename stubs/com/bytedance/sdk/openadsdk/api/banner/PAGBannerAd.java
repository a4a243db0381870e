/** Stand-in for Pangle banner: loads succeed with a plain FrameLayout (or no-fill 20001); bids are logged. */
package com.bytedance.sdk.openadsdk.api.banner;

import android.app.ActivityThread;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandIn;

public class PAGBannerAd {
    private final String unitId;
    private View bannerView;

    private PAGBannerAd(String unitId) {
        this.unitId = unitId;
    }

    public static void loadAd(String unitId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        StandIn.log("pangle", "PAGBannerAd.loadAd " + unitId + " " + request.size);
        StandIn.post(() -> {
            if (StandIn.isNoFill("pangle", unitId)) {
                listener.onError(20001, "no fill");
                return;
            }
            listener.onAdLoaded(new PAGBannerAd(unitId));
        });
    }

    public View getBannerView() {
        // The load call takes no Context, so the view is made with the running application.
        if (bannerView == null) bannerView = new FrameLayout(ActivityThread.currentApplication());
        return bannerView;
    }

    /**
     * The listener is dropped, so onAdShowed, onAdClicked and onAdDismissed never fire, unlike
     * Pangle, which reports them.
     */
    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        StandIn.log("pangle", "PAGBannerAd.setAdInteractionListener " + unitId);
    }

    public Object getExtraInfo(String key) {
        return "price".equals(key) ? StandIn.price("pangle") : null;
    }

    public void destroy() {
        StandIn.log("pangle", "PAGBannerAd.destroy " + unitId);
    }

    public void win(Double price) {
        StandIn.log("pangle", "PAGBannerAd.win " + unitId + " price=" + price);
    }

    public void loss(Double price, String reason, String winner) {
        StandIn.log("pangle", "PAGBannerAd.loss " + unitId + " price=" + price + " reason=" + reason + " winner=" + winner);
    }
}
