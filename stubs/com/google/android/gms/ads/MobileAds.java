/*
 * Initialization here only logs and posts completion, and setRequestConfiguration only logs,
 * applying nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import standin.StandIn;

/** Stand-in for Google Mobile Ads: start-up and request configuration; start-up always succeeds. */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StandIn.log("admob", "MobileAds.initialize");
        if (listener != null) StandIn.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        StandIn.log("admob", "MobileAds.setRequestConfiguration testDeviceIds=" + configuration.testDeviceIds);
    }
}
