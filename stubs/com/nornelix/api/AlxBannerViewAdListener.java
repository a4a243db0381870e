/** Stand-in for the Alx banner callbacks. */
package com.nornelix.api;

public interface AlxBannerViewAdListener {
    void onAdLoaded();

    void onAdError(int errorCode, String errorMsg);

    void onAdClicked();

    void onAdShow();

    void onAdClose();
}
