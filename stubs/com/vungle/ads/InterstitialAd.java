/** Stand-in for a Vungle/Liftoff interstitial (behaviour in BaseAd). */
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String placementId, AdConfig config) {
        super("InterstitialAd", placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }
}
