/** Stand-in for Facebook BiddingKit: initialisation; only logged. */
package com.facebook.biddingkit.bridge;

import android.content.Context;

import standin.StandIn;

/**
 * Only logs; real BiddingKit initialises bidding here.
 */
public final class BiddingKit {
    private BiddingKit() {
    }

    public static void setDebugBuild(boolean debug) {
        StandIn.log("facebook", "BiddingKit.setDebugBuild " + debug);
    }

    public static void init(Context context) {
        StandIn.log("facebook", "BiddingKit.init");
    }
}
