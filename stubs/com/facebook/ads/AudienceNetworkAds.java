/** Stand-in for Facebook Audience Network: SDK initialisation; only logged. */
package com.facebook.ads;

import android.content.Context;

import standin.StandIn;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        StandIn.log("facebook", "AudienceNetworkAds.initialize");
    }
}
