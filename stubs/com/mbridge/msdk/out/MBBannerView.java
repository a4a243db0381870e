/** Stand-in for the Mintegral banner view: a plain FrameLayout whose loads succeed (or no-fill, for the SDK or one unit id). */
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandIn;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private String unitId;
    private BannerAdListener listener;
    private String requestId;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        StandIn.log("mintegral", "MBBannerView.init " + size + " " + placementId + "/" + unitId);
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        StandIn.log("mintegral", "MBBannerView.setAllowShowCloseBtn " + allow);
    }

    /**
     * Only logged; Mintegral reloads the banner at this interval, this stub never does.
     */
    public void setRefreshTime(int seconds) {
        StandIn.log("mintegral", "MBBannerView.setRefreshTime " + seconds);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.log("mintegral", "MBBannerView.load " + ids);
        answerLoad();
    }

    public void loadFromBid(String bidToken) {
        StandIn.log("mintegral", "MBBannerView.loadFromBid " + ids + " token=" + bidToken);
        answerLoad();
    }

    private void answerLoad() {
        StandIn.post(() -> {
            if (listener == null) return;
            if (StandIn.isNoFill("mintegral", unitId)) {
                listener.onLoadFailed(ids, "EXCEPTION_RETURN_EMPTY");
                return;
            }
            requestId = "req-" + unitId;
            // Load success is the only event here; Mintegral also reports onLogImpression when the
            // banner shows, which this stub never sends.
            listener.onLoadSuccessed(ids);
        });
    }

    public String getRequestId() {
        return requestId;
    }

    public void release() {
        StandIn.log("mintegral", "MBBannerView.release " + ids);
        listener = null;
    }

    public void onPause() {
        StandIn.log("mintegral", "MBBannerView.onPause " + ids);
    }

    public void onResume() {
        StandIn.log("mintegral", "MBBannerView.onResume " + ids);
    }
}
