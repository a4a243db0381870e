/** Stand-in for Facebook Audience Network: a banner view that loads at once and shows a solid colour. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import standin.StandIn;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public void loadAd(LoadAdConfig config) {
        StandIn.log("facebook", "AdView.loadAd " + placementId + " " + config);
        StandIn.post(() -> {
            if (destroyed) return;
            boolean filled = LoadAdConfig.filled(placementId);
            if (filled) setBackgroundColor(Color.DKGRAY);
            config.answer(this, filled);
        });
    }

    public void destroy() {
        StandIn.log("facebook", "AdView.destroy " + placementId);
        destroyed = true;
    }
}
