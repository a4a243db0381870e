/** Stand-in for the Chartboost SDK: start-up and data-use consent (this exact class name is probed). */
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.privacy.model.DataUseConsent;

import standin.StandIn;

public final class Chartboost {
    private Chartboost() {
    }

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        StandIn.log("chartboost", "addDataUseConsent " + consent);
    }

    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        StandIn.log("chartboost", "startWithAppId appId=" + appId);
        StandIn.post(callback::onStartCompleted);
    }
}
