/** Stand-in for Vungle/Liftoff ads: loads succeed (or no-fill 10001); play runs start, impression, reward (unless the player skips), end. */
package com.vungle.ads;

import standin.StandIn;

/**
 * load ignores its ad markup, which the real SDK uses for bidding loads, and play never reports
 * clicks or play failures.
 */
public abstract class BaseAd {
    private final String kind;
    final String placementId;
    BaseAdListener listener;
    private String creativeId;
    private boolean loaded;

    BaseAd(String kind, String placementId) {
        this.kind = kind;
        this.placementId = placementId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void load(String adMarkup) {
        StandIn.log("vungle", kind + ".load " + placementId);
        StandIn.post(() -> {
            if (listener == null) return;
            if (StandIn.isNoFill("vungle", placementId)) {
                listener.onAdFailedToLoad(this, new VungleError(10001, "No fill"));
                return;
            }
            creativeId = "creative-" + placementId;
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean canPlayAd() {
        return loaded;
    }

    public void play() {
        StandIn.log("vungle", kind + ".play " + placementId);
        loaded = false;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdStart(this);
            listener.onAdImpression(this);
            if (listener instanceof RewardedAdListener && !StandIn.userSkips("vungle")) ((RewardedAdListener) listener).onAdRewarded(this);
            listener.onAdEnd(this);
        });
    }
}
