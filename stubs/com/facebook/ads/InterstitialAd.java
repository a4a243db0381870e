/** Stand-in for Facebook Audience Network: an interstitial that loads at once; show runs its callbacks. */
package com.facebook.ads;

import android.content.Context;

import standin.StandIn;

public class InterstitialAd implements Ad {
    private final String placementId;
    private LoadAdConfig config;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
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
        StandIn.log("facebook", "InterstitialAd.loadAd " + placementId + " " + config);
        this.config = config;
        StandIn.post(() -> {
            if (destroyed) return;
            loaded = LoadAdConfig.filled(placementId);
            config.answer(this, loaded);
        });
    }

    public void show() {
        StandIn.log("facebook", "InterstitialAd.show " + placementId);
        if (!loaded) return;
        loaded = false;
        if (!(config.listener instanceof InterstitialAdListener)) return;
        InterstitialAdListener listener = (InterstitialAdListener) config.listener;
        StandIn.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        StandIn.log("facebook", "InterstitialAd.destroy " + placementId);
        destroyed = true;
        loaded = false;
    }
}
