/** Stand-in for the Chartboost SDK: rewarded ad; show reports shown, impression, reward (unless the player skips), then dismiss, or only a show error where a test set one. */
package com.chartboost.sdk.ads;

import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import standin.StandIn;

public class Rewarded {
    private final String location;
    private final RewardedCallback callback;

    /** The third argument (mediation info) is passed as null by the callers and ignored. */
    public Rewarded(String location, RewardedCallback callback, Object mediation) {
        this.location = location;
        this.callback = callback;
    }

    public void cache() {
        StandIn.log("chartboost", "rewarded cache location=" + location);
        final boolean noFill = StandIn.isNoFill("chartboost");
        StandIn.post(() -> callback.onAdLoaded(new CacheEvent(location),
                noFill ? new CacheError(CacheError.Code.NO_AD_FOUND) : null));
    }

    public void show() {
        StandIn.log("chartboost", "rewarded show location=" + location);
        StandIn.post(() -> {
            ShowEvent event = new ShowEvent();
            callback.onAdRequestedToShow(event);
            if (StandIn.showFails("chartboost")) {
                callback.onAdShown(event, new ShowError());
                return;
            }
            callback.onAdShown(event, null);
            callback.onImpressionRecorded(new ImpressionEvent());
            if (!StandIn.userSkips("chartboost")) callback.onRewardEarned(new RewardEvent());
            callback.onAdDismiss(new DismissEvent());
        });
    }
}
