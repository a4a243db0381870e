/** Stand-in for the DT Exchange SDK: fullscreen controller; show reports impression, reward (unless the player skips), then dismissal. */
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

import standin.StandIn;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    public interface RewardedListener {
        void onAdRewarded(InneractiveAdSpot spot);
    }

    private InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener;
    private RewardedListener rewardedListener;

    public void addContentController(InneractiveFullscreenVideoContentController contentController) {
        StandIn.log("fyber", "addContentController");
    }

    public InneractiveFullscreenAdEventsListenerWithImpressionData getEventsListener() {
        return eventsListener;
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        eventsListener = listener;
    }

    public void setRewardedListener(RewardedListener listener) {
        rewardedListener = listener;
    }

    /**
     * Unlike the DT Exchange SDK, which opens the ad and reports events as the user acts, this
     * opens nothing and posts impression, reward and dismissal at once.
     */
    public void show(Activity activity) {
        final InneractiveAdSpot adSpot = spot;
        StandIn.log("fyber", "show spotId=" + (adSpot == null ? null : adSpot.spotId));
        if (adSpot != null) adSpot.markShown();
        StandIn.post(() -> {
            if (eventsListener != null) {
                eventsListener.onAdImpression(adSpot);
                eventsListener.onAdImpression(adSpot, new ImpressionData(adSpot == null ? null : adSpot.spotId, StandIn.price("fyber")));
            }
            if (rewardedListener != null && !StandIn.userSkips("fyber")) rewardedListener.onAdRewarded(adSpot);
            if (eventsListener != null) eventsListener.onAdDismissed(adSpot);
        });
    }
}
