/** Stand-in for Facebook Audience Network: global settings; only logged. */
package com.facebook.ads;

import android.content.Context;

import java.util.Arrays;

import standin.StandIn;

/**
 * Only logs; the real SDK applies these settings.
 */
public final class AdSettings {
    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options) {
        StandIn.log("facebook", "AdSettings.setDataProcessingOptions " + Arrays.toString(options));
    }

    public static void turnOnSDKDebugger(Context context) {
        StandIn.log("facebook", "AdSettings.turnOnSDKDebugger");
    }
}
