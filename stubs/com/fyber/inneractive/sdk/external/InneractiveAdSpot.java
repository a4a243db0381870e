/** Stand-in for the DT Exchange SDK: an ad spot; a request answers success (or NO_FILL) on the main looper. */
package com.fyber.inneractive.sdk.external;

import standin.StandIn;

/**
 * No network request: the fill is read from StandIn.isNoFill("fyber") when requestAd is called,
 * ignoring the spot id and floor price, and NO_FILL is the only failure it gives.
 */
public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private RequestListener requestListener;
    private InneractiveUnitController selectedUnitController;
    private boolean ready;
    private boolean destroyed;
    String spotId;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        StandIn.log("fyber", "addUnitController " + controller.getClass().getSimpleName());
        controller.spot = this;
        if (selectedUnitController == null) selectedUnitController = controller;
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        spotId = request.spotId;
        StandIn.log("fyber", "requestAd spotId=" + request.spotId + " floor=" + request.getFloorPrice());
        final boolean noFill = StandIn.isNoFill("fyber");
        StandIn.post(() -> {
            if (destroyed || requestListener == null) return;
            ready = !noFill;
            if (noFill) requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            else requestListener.onInneractiveSuccessfulAdRequest(this);
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return selectedUnitController;
    }

    public void destroy() {
        StandIn.log("fyber", "destroy spotId=" + spotId);
        destroyed = true;
        ready = false;
    }

    void markShown() {
        ready = false;
    }
}
