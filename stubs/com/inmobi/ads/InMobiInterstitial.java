/** Stand-in for the InMobi SDK: fullscreen ad; show reports displayed, rewards unlocked, then dismissed. */
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

import standin.StandIn;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private AdMetaInfo metaInfo;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        StandIn.log("inmobi", "interstitial load placementId=" + placementId);
        final boolean noFill = StandIn.isNoFill("inmobi");
        StandIn.post(() -> {
            if (noFill) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill"));
            } else {
                metaInfo = new AdMetaInfo(StandIn.price("inmobi"));
                listener.onAdLoadSucceeded(this, metaInfo);
            }
        });
    }

    public boolean isReady() {
        return metaInfo != null;
    }

    public void show() {
        StandIn.log("inmobi", "interstitial show placementId=" + placementId);
        final AdMetaInfo shown = metaInfo;
        metaInfo = null;
        StandIn.post(() -> {
            if (shown == null) {
                listener.onAdDisplayFailed(this);
                return;
            }
            listener.onAdDisplayed(this, shown);
            // Sent on every show here with an empty reward map; InMobi sends it only for rewarded
            // placements.
            listener.onRewardsUnlocked(this, new HashMap<>());
            listener.onAdDismissed(this);
        });
    }
}
