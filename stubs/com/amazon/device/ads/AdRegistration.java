/** Stand-in for APS registration: getInstance registers the app and isInitialized then answers true. */
package com.amazon.device.ads;

import android.content.Context;
import java.util.Arrays;
import standin.StandIn;

public final class AdRegistration {
    private static volatile AdRegistration instance;

    private AdRegistration() {
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * The context is ignored here, unlike APS, which needs it to register.
     */
    public static AdRegistration getInstance(String appId, Context context) {
        StandIn.log("amazon", "AdRegistration.getInstance appId=" + appId);
        if (instance == null) instance = new AdRegistration();
        return instance;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        StandIn.log("amazon", "AdRegistration.setMRAIDSupportedVersions " + Arrays.toString(versions));
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        StandIn.log("amazon", "AdRegistration.setMRAIDPolicy " + policy);
    }
}
