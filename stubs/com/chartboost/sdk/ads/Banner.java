/** Stand-in for the Chartboost SDK: a banner view; cache answers loaded (or NO_AD_FOUND), show reports shown and impression. */
package com.chartboost.sdk.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowEvent;

import standin.StandIn;

public class Banner extends FrameLayout {
    public enum BannerSize { STANDARD }

    private final String location;
    private final BannerCallback callback;

    public Banner(Context context, String location, BannerSize size, BannerCallback callback) {
        super(context);
        this.location = location;
        this.callback = callback;
    }

    public void cache() {
        StandIn.log("chartboost", "banner cache location=" + location);
        final boolean noFill = StandIn.isNoFill("chartboost");
        StandIn.post(() -> callback.onAdLoaded(new CacheEvent(location),
                noFill ? new CacheError(CacheError.Code.NO_AD_FOUND) : null));
    }

    /**
     * Requested, shown and impression fire together in one posted task, and onAdShown always gets
     * a null error, so a banner show never fails in this stub.
     */
    public void show() {
        StandIn.log("chartboost", "banner show location=" + location);
        StandIn.post(() -> {
            ShowEvent event = new ShowEvent();
            callback.onAdRequestedToShow(event);
            callback.onAdShown(event, null);
            callback.onImpressionRecorded(new ImpressionEvent());
        });
    }

    public void detach() {
        StandIn.log("chartboost", "banner detach location=" + location);
    }
}
