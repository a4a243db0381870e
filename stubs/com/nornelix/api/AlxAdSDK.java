/** Stand-in for the Alx SDK entry point: privacy flags and init are logged; init is remembered for isSDKInit(). */
package com.nornelix.api;

import android.content.Context;

import standin.StandIn;

public final class AlxAdSDK {
    static final String SDK = "algorix";
    static final int NO_FILL = 204;
    private static volatile boolean initialized;

    private AlxAdSDK() {
    }

    public static void setSubjectToGDPR(boolean subject) {
        StandIn.log(SDK, "setSubjectToGDPR " + subject);
    }

    public static void setBelowConsentAge(boolean below) {
        StandIn.log(SDK, "setBelowConsentAge " + below);
    }

    public static void setUserConsent(String consent) {
        StandIn.log(SDK, "setUserConsent " + consent);
    }

    public static void subjectToUSPrivacy(String privacy) {
        StandIn.log(SDK, "subjectToUSPrivacy " + privacy);
    }

    public static void setDebug(boolean debug) {
        StandIn.log(SDK, "setDebug " + debug);
    }

    public static boolean isSDKInit() {
        return initialized;
    }

    public static void init(Context context, String host, String token, String sid, String appId) {
        StandIn.log(SDK, "init host=" + host + " token=" + token + " sid=" + sid + " app=" + appId);
        initialized = true;
    }
}
