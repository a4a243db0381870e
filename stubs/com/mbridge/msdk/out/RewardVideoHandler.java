/** Stand-in support: the ids, listener, load answer and show of the Mintegral rewarded video, shared by MBRewardVideoHandler and MBBidRewardVideoHandler. */
package com.mbridge.msdk.out;

import standin.StandIn;

abstract class RewardVideoHandler {
    final MBridgeIds ids;
    private final String unitId;
    private RewardVideoListener listener;
    private String requestId;
    boolean ready;

    RewardVideoHandler(String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public String getRequestId() {
        return requestId;
    }

    /** Answers a load on the main looper: no-fill, or loaded and ready. */
    void answerLoad() {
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

    /** Plays a show on the main looper: show, reward (unless the player skips), close. */
    void play() {
        ready = false;
        // Close follows show at once here; the real SDK waits for the user to dismiss.
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdShow(ids);
            if (!StandIn.userSkips("mintegral")) listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo());
        });
    }
}
