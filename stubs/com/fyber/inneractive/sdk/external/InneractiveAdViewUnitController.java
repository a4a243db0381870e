/** Stand-in for the DT Exchange SDK: banner controller; bindView adds a real view and reports the impression. */
package com.fyber.inneractive.sdk.external;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.StandIn;

/**
 * bindView adds an empty FrameLayout instead of an ad; the impression's creative id is the spot
 * id.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListenerWithImpressionData eventsListener;

    public InneractiveAdViewEventsListenerWithImpressionData getEventsListener() {
        return eventsListener;
    }

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {
        eventsListener = listener;
    }

    public void bindView(ViewGroup parent) {
        final InneractiveAdSpot adSpot = spot;
        StandIn.log("fyber", "bindView spotId=" + (adSpot == null ? null : adSpot.spotId));
        parent.addView(new FrameLayout(parent.getContext()));
        StandIn.post(() -> {
            if (eventsListener == null) return;
            eventsListener.onAdImpression(adSpot);
            eventsListener.onAdImpression(adSpot, new ImpressionData(adSpot == null ? null : adSpot.spotId, StandIn.price("fyber")));
        });
    }
}
