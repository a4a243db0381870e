/** Stand-in for the Unity Ads banner: a plain FrameLayout whose loads succeed (or NO_FILL). */
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.StandIn;

/**
 * Loads here answer right away with loaded or NO_FILL and never call the shown, click or
 * left-application callbacks, which the real Unity Ads banner reports.
 */
public class BannerView extends FrameLayout {
    private final String placementId;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        StandIn.log("unity", "BannerView " + placementId + " " + size);
        this.placementId = placementId;
    }

    public IListener getListener() {
        return listener;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.log("unity", "BannerView.load " + placementId);
        StandIn.post(() -> {
            if (listener == null) return;
            if (StandIn.isNoFill("unity", placementId)) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill", BannerErrorCode.NO_FILL));
                return;
            }
            listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        StandIn.log("unity", "BannerView.destroy " + placementId);
        listener = null;
    }

    public interface IListener {
        void onBannerLoaded(BannerView view);

        void onBannerFailedToLoad(BannerView view, BannerErrorInfo errorInfo);

        void onBannerClick(BannerView view);

        void onBannerShown(BannerView view);

        void onBannerLeftApplication(BannerView view);
    }
}
