/** Stand-in for AppLovin privacy settings: only logs what it is told. */
package com.applovin.sdk;

import standin.StandIn;

public final class AppLovinPrivacySettings {
    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent) {
        StandIn.log("applovin", "AppLovinPrivacySettings.setHasUserConsent " + consent);
    }

    public static void setDoNotSell(boolean doNotSell) {
        StandIn.log("applovin", "AppLovinPrivacySettings.setDoNotSell " + doNotSell);
    }
}
