/** Stand-in for Mintegral bidding interstitial: loads from a bid token (or no-fill, for the SDK or one unit id); show plays show then close. */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import standin.StandIn;

public class MBBidNewInterstitialHandler extends NewInterstitialHandler {
    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void loadFromBid(String bidToken) {
        StandIn.log("mintegral", "MBBidNewInterstitialHandler.loadFromBid " + ids + " token=" + bidToken);
        answerLoad();
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        StandIn.log("mintegral", "MBBidNewInterstitialHandler.showFromBid " + ids);
        play();
    }
}
