/** Stand-in support: the placement, load and destroy logic shared by InterstitialAd, RewardedVideoAd and NativeAdBase. */
package com.facebook.ads;

import standin.StandIn;

abstract class AdBase implements Ad {
    final String placementId;
    LoadAdConfig config;
    boolean loaded;
    private boolean destroyed;

    AdBase(String placementId) {
        this.placementId = placementId;
    }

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
        log("loadAd " + placementId + " " + config);
        this.config = config;
        StandIn.post(() -> {
            if (destroyed) return;
            loaded = LoadAdConfig.filled(placementId);
            config.answer(this, loaded);
        });
    }

    public void destroy() {
        log("destroy " + placementId);
        destroyed = true;
        loaded = false;
    }

    /** Logs the show and uses the loaded ad up: the load's listener if it is of the given type, else null (nothing to show). */
    <T extends AdListener> T showTo(Class<T> type) {
        log("show " + placementId);
        if (!loaded) return null;
        loaded = false;
        if (!type.isInstance(config.listener)) return null;
        return type.cast(config.listener);
    }

    void log(String call) {
        StandIn.log("facebook", getClass().getSimpleName() + "." + call);
    }
}
