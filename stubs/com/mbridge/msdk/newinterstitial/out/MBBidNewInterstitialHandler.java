/** Stand-in for Mintegral bidding interstitial: loads from a bid token (or no-fill, for the SDK or one unit id); show plays show then close. */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import standin.StandIn;

public class MBBidNewInterstitialHandler {
    private final MBridgeIds ids;
    private final String unitId;
    private NewInterstitialListener listener;
    private String requestId;
    private boolean ready;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        StandIn.log("mintegral", "MBBidNewInterstitialHandler.loadFromBid " + ids + " token=" + bidToken);
        StandIn.post(() -> {
            if (listener == null) return;
            if (StandIn.isNoFill("mintegral", unitId)) {
                listener.onResourceLoadFail(ids, "EXCEPTION_RETURN_EMPTY");
                return;
            }
            requestId = "req-" + unitId;
            ready = true;
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    public String getRequestId() {
        return requestId;
    }

    public void showFromBid() {
        StandIn.log("mintegral", "MBBidNewInterstitialHandler.showFromBid " + ids);
        ready = false;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdShow(ids);
            listener.onAdClose(ids, new RewardInfo());
        });
    }
}
