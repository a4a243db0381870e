package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: the load answer of one full-screen format; both methods are no-ops. */
public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
