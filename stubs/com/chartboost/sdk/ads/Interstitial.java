/** Stand-in for the Chartboost SDK: interstitial; cache answers loaded (or NO_AD_FOUND), show reports shown, impression, dismiss. */
package com.chartboost.sdk.ads;

import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowEvent;

import standin.StandIn;

public class Interstitial {
    private final String location;
    private final InterstitialCallback callback;

    public Interstitial(String location, InterstitialCallback callback) {
        this.location = location;
        this.callback = callback;
    }

    public void cache() {
        StandIn.log("chartboost", "interstitial cache location=" + location);
        final boolean noFill = StandIn.isNoFill("chartboost");
        StandIn.post(() -> callback.onAdLoaded(new CacheEvent(location),
                noFill ? new CacheError(CacheError.Code.NO_AD_FOUND) : null));
    }

    /**
     * Requested, shown, impression and dismiss run back to back in one posted task with no user
     * close, and the show never reports an error.
     */
    public void show() {
        StandIn.log("chartboost", "interstitial show location=" + location);
        StandIn.post(() -> {
            ShowEvent event = new ShowEvent();
            callback.onAdRequestedToShow(event);
            callback.onAdShown(event, null);
            callback.onImpressionRecorded(new ImpressionEvent());
            callback.onAdDismiss(new DismissEvent());
        });
    }
}
