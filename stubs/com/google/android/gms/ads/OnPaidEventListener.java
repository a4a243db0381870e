package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: told the revenue of each impression. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
