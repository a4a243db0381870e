/** Stand-in for Facebook Audience Network: a rewarded video that loads at once; show runs its callbacks (no completion when the player skips). */
package com.facebook.ads;

import android.content.Context;

import standin.StandIn;

public class RewardedVideoAd extends AdBase {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void show() {
        RewardedVideoAdListener listener = showTo(RewardedVideoAdListener.class);
        if (listener == null) return;
        StandIn.post(() -> {
            listener.onLoggingImpression(this);
            if (!StandIn.userSkips("facebook")) listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
    }
}
