/** Stand-in for the AppLovin zone ad service: a load answers with an ad for the zone, or no-fill. */
package com.applovin.sdk;

import standin.StandIn;

public final class AppLovinAdService {
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        StandIn.log("applovin", "adService.loadNextAdForZoneId " + zoneId);
        StandIn.post(() -> {
            if (StandIn.isNoFill("applovin", zoneId)) listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            else listener.adReceived(new AppLovinAd(zoneId));
        });
    }
}
