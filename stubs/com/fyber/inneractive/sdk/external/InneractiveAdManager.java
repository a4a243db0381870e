/** Stand-in for the DT Exchange SDK: initialisation and privacy settings, logged and remembered. */
package com.fyber.inneractive.sdk.external;

import android.content.Context;

import standin.StandIn;

/**
 * Privacy and extra-data setters only log; the DT Exchange SDK applies them to ad requests.
 */
public final class InneractiveAdManager {
    private static volatile boolean initialized;

    private InneractiveAdManager() {
    }

    public static boolean wasInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String appId) {
        StandIn.log("fyber", "initialize appId=" + appId);
        initialized = true;
    }

    public static void setGdprConsent(boolean consent) {
        StandIn.log("fyber", "setGdprConsent " + consent);
    }

    public static void setUSPrivacyString(String value) {
        StandIn.log("fyber", "setUSPrivacyString " + value);
    }

    public static void setGdprConsentString(String value) {
        StandIn.log("fyber", "setGdprConsentString " + value);
    }

    public static void setExtraData(String key, String value) {
        StandIn.log("fyber", "setExtraData " + key + "=" + value);
    }
}
