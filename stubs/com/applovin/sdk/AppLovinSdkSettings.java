/** Stand-in for AppLovin SDK settings: remembers what it is told. */
package com.applovin.sdk;

import standin.StandIn;

public final class AppLovinSdkSettings {
    private boolean verboseLogging;
    private String userIdentifier;

    public boolean isVerboseLogging() {
        return verboseLogging;
    }

    /**
     * This is only recorded. Unlike AppLovin, it does not change how much the SDK logs.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        StandIn.log("applovin", "settings.setVerboseLogging " + verboseLogging);
        this.verboseLogging = verboseLogging;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        StandIn.log("applovin", "settings.setUserIdentifier " + userIdentifier);
        this.userIdentifier = userIdentifier;
    }
}
