/** Stand-in for a loaded AppLovin zone ad: carries the zone id it was loaded for. */
package com.applovin.sdk;

public final class AppLovinAd {
    private final String zoneId;

    public AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String toString() {
        return "AppLovinAd(zone=" + zoneId + ")";
    }
}
