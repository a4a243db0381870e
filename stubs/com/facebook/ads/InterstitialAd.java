/** Stand-in for Facebook Audience Network: an interstitial that loads at once; show runs its callbacks. */
package com.facebook.ads;

import android.content.Context;

import standin.StandIn;

public class InterstitialAd extends AdBase {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void show() {
        InterstitialAdListener listener = showTo(InterstitialAdListener.class);
        if (listener == null) return;
        StandIn.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
    }
}
