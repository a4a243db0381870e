package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for Google Mobile Ads: admanager-package interstitial load answer. */
public abstract class AdManagerInterstitialAdLoadCallback extends AdLoadCallback<AdManagerInterstitialAd> {
}
