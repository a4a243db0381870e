package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: banner and native load/click listener; every method is a no-op. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }
}
