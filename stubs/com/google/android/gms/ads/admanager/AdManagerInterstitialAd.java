/*
 * Load ignores its request, and show posts events without opening a screen.
 */
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenAdBase;

/** Stand-in for Google Mobile Ads: admanager-package interstitial ad. */
public class AdManagerInterstitialAd extends FullScreenAdBase {
    private AdManagerInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        answerLoad(new AdManagerInterstitialAd(adUnitId), callback);
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
