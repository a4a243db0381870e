/** Stand-in for a Vungle/Liftoff rewarded ad (behaviour in BaseAd). */
package com.vungle.ads;

import android.content.Context;

public class RewardedAd extends BaseAd {
    public RewardedAd(Context context, String placementId, AdConfig config) {
        super("RewardedAd", placementId);
    }

    public RewardedAdListener getAdListener() {
        return (RewardedAdListener) listener;
    }

    public void setAdListener(RewardedAdListener listener) {
        this.listener = listener;
    }
}
