/** Stand-in for the InMobi SDK: a banner view; load answers loaded (or NO_FILL) on the main looper. */
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

import standin.StandIn;

public class InMobiBanner extends FrameLayout {
    public enum AnimationType { ANIMATION_OFF }

    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    /**
     * Animation, auto-refresh and size calls are only logged here; the InMobi banner applies them
     * to how it shows and reloads.
     */
    public void setAnimationType(AnimationType type) {
        StandIn.log("inmobi", "banner setAnimationType " + type);
    }

    public void setEnableAutoRefresh(boolean enable) {
        StandIn.log("inmobi", "banner setEnableAutoRefresh " + enable);
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setBannerSize(int width, int height) {
        StandIn.log("inmobi", "banner setBannerSize " + width + "x" + height);
    }

    public void load() {
        StandIn.log("inmobi", "banner load placementId=" + placementId);
        final boolean noFill = StandIn.isNoFill("inmobi");
        StandIn.post(() -> {
            if (listener == null) return;
            if (noFill) listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill"));
            else listener.onAdLoadSucceeded(this, new AdMetaInfo(StandIn.price("inmobi")));
        });
    }

    public void destroy() {
        StandIn.log("inmobi", "banner destroy placementId=" + placementId);
    }
}
