/** Stand-in for Mintegral interstitial: loads succeed (or no-fill, for the SDK or one unit id); show plays show then close. */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import standin.StandIn;

public class MBNewInterstitialHandler {
    private final MBridgeIds ids;
    private final String unitId;
    private NewInterstitialListener listener;
    private String requestId;
    private boolean ready;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void playVideoMute(int mute) {
        StandIn.log("mintegral", "MBNewInterstitialHandler.playVideoMute " + mute);
    }

    public void setIVRewardEnable(int mode, int amount) {
        StandIn.log("mintegral", "MBNewInterstitialHandler.setIVRewardEnable " + mode + "," + amount);
    }

    public void load() {
        StandIn.log("mintegral", "MBNewInterstitialHandler.load " + ids);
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

    public boolean isReady() {
        return ready;
    }

    public String getRequestId() {
        return requestId;
    }

    public void show() {
        StandIn.log("mintegral", "MBNewInterstitialHandler.show " + ids);
        ready = false;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdShow(ids);
            listener.onAdClose(ids, new RewardInfo());
        });
    }
}
