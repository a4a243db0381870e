/** Stand-in support: the ids, listener, load answer and show of the Mintegral interstitial, shared by MBNewInterstitialHandler and MBBidNewInterstitialHandler. */
package com.mbridge.msdk.newinterstitial.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import standin.StandIn;

abstract class NewInterstitialHandler {
    final MBridgeIds ids;
    private final String unitId;
    private NewInterstitialListener listener;
    private String requestId;
    boolean ready;

    NewInterstitialHandler(String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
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
                listener.onResourceLoadFail(ids, "EXCEPTION_RETURN_EMPTY");
                return;
            }
            requestId = "req-" + unitId;
            ready = true;
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        });
    }

    /** Plays a show on the main looper: show then close. */
    void play() {
        ready = false;
        // Close follows show at once here; the real SDK waits for the user to dismiss.
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdShow(ids);
            listener.onAdClose(ids, new RewardInfo());
        });
    }
}
