/** Stand-in for the InMobi SDK: initialisation (answers success and is remembered) and consent keys. */
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

import standin.StandIn;

public final class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";
    public static final String IM_GDPR_CONSENT_IAB = "gdpr_consent_iab";

    private static volatile boolean initialized;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        StandIn.log("inmobi", "init accountId=" + accountId + " consent=" + consent);
        // Always succeeds here, whatever account id; InMobi's init can fail with an Error.
        initialized = true;
        StandIn.post(() -> listener.onInitializationComplete(null));
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }
}
