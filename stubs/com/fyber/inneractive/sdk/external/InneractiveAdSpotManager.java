/** Stand-in for the DT Exchange SDK: hands out new ad spots. */
package com.fyber.inneractive.sdk.external;

import standin.StandIn;

public final class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager INSTANCE = new InneractiveAdSpotManager();

    private InneractiveAdSpotManager() {
    }

    public static InneractiveAdSpotManager get() {
        return INSTANCE;
    }

    public InneractiveAdSpot createSpot() {
        StandIn.log("fyber", "createSpot");
        return new InneractiveAdSpot();
    }
}
