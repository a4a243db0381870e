/** Stand-in for Mintegral rewarded video: loads succeed (or no-fill, for the SDK or one unit id), show plays show, reward (unless the player skips), close. */
package com.mbridge.msdk.out;

import android.content.Context;

import standin.StandIn;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private final String unitId;
    private RewardVideoListener listener;
    private String requestId;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void playVideoMute(int mute) {
        StandIn.log("mintegral", "MBRewardVideoHandler.playVideoMute " + mute);
    }

    public void setRewardPlus(boolean rewardPlus) {
        StandIn.log("mintegral", "MBRewardVideoHandler.setRewardPlus " + rewardPlus);
    }

    public void load() {
        StandIn.log("mintegral", "MBRewardVideoHandler.load " + ids);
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

    public boolean isReady() {
        return ready;
    }

    public String getRequestId() {
        return requestId;
    }

    public void show() {
        StandIn.log("mintegral", "MBRewardVideoHandler.show " + ids);
        ready = false;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdShow(ids);
            if (!StandIn.userSkips("mintegral")) listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo());
        });
    }
}
