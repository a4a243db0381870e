/** Stand-in for the Alx interstitial callbacks. */
package com.nornelix.api;

public interface AlxInterstitialADListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(int errorCode, String errorMsg);

    void onInterstitialAdClicked();

    void onInterstitialAdShow();

    void onInterstitialAdClose();

    void onInterstitialAdVideoStart();

    void onInterstitialAdVideoEnd();

    void onInterstitialAdVideoError(int errorCode, String errorMsg);
}
