/** Stand-in for Facebook Audience Network: hands out a fixed bidder token. */
package com.facebook.ads;

import android.content.Context;

import standin.StandIn;

public final class BidderTokenProvider {
    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        StandIn.log("facebook", "BidderTokenProvider.getBidderToken");
        return "standin-bidder-token";
    }
}
