/** Stand-in for Mintegral bidding rewarded video: loads from a bid token (or no-fill, for the SDK or one unit id); show plays show, reward (unless the player skips), close. */
package com.mbridge.msdk.out;

import android.content.Context;

import standin.StandIn;

public class MBBidRewardVideoHandler {
    private final MBridgeIds ids;
    private final String unitId;
    private RewardVideoListener listener;
    private String requestId;
    private boolean ready;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        StandIn.log("mintegral", "MBBidRewardVideoHandler.loadFromBid " + ids + " token=" + bidToken);
        StandIn.post(() -> {
            if (listener == null) return;
            if (StandIn.isNoFill("mintegral", unitId)) {
                listener.onVideoLoadFail(ids, "EXCEPTION_RETURN_EMPTY");
                return;
            }
            requestId = "req-" + unitId;
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    public String getRequestId() {
        return requestId;
    }

    public void showFromBid() {
        StandIn.log("mintegral", "MBBidRewardVideoHandler.showFromBid " + ids);
        ready = false;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdShow(ids);
            if (!StandIn.userSkips("mintegral")) listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo());
        });
    }
}
