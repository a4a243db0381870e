/** Stand-in for Facebook Audience Network: a rewarded video that loads at once; show runs its callbacks (no completion when the player skips). */
package com.facebook.ads;

import android.content.Context;

import standin.StandIn;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private LoadAdConfig config;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public void loadAd(LoadAdConfig config) {
        StandIn.log("facebook", "RewardedVideoAd.loadAd " + placementId + " " + config);
        this.config = config;
        StandIn.post(() -> {
            if (destroyed) return;
            loaded = LoadAdConfig.filled(placementId);
            config.answer(this, loaded);
        });
    }

    public void show() {
        StandIn.log("facebook", "RewardedVideoAd.show " + placementId);
        if (!loaded) return;
        loaded = false;
        if (!(config.listener instanceof RewardedVideoAdListener)) return;
        RewardedVideoAdListener listener = (RewardedVideoAdListener) config.listener;
        StandIn.post(() -> {
            listener.onLoggingImpression(this);
            if (!StandIn.userSkips("facebook")) listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
    }

    public void destroy() {
        StandIn.log("facebook", "RewardedVideoAd.destroy " + placementId);
        destroyed = true;
        loaded = false;
    }
}
