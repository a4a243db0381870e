/** Stand-in for Mintegral bidding rewarded video: loads from a bid token (or no-fill, for the SDK or one unit id); show plays show, reward (unless the player skips), close. */
package com.mbridge.msdk.out;

import android.content.Context;

import standin.StandIn;

public class MBBidRewardVideoHandler extends RewardVideoHandler {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void loadFromBid(String bidToken) {
        StandIn.log("mintegral", "MBBidRewardVideoHandler.loadFromBid " + ids + " token=" + bidToken);
        answerLoad();
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        StandIn.log("mintegral", "MBBidRewardVideoHandler.showFromBid " + ids);
        play();
    }
}
