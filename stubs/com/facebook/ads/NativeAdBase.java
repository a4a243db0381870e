/** Stand-in for Facebook Audience Network: native ad loading, texts derived from the placement id, and view registration. */
package com.facebook.ads;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

public abstract class NativeAdBase extends AdBase {
    private final List<View> registered = new ArrayList<>();

    NativeAdBase(String placementId) {
        super(placementId);
    }

    public String getAdHeadline() {
        return loaded ? "Title " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "Body " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open " + placementId : null;
    }

    public void unregisterView() {
        log("unregisterView " + placementId);
        for (View view : registered) view.setOnClickListener(null);
        registered.clear();
    }

    /** The ad's image: a solid colour picked from the placement id. */
    Drawable image() {
        return new ColorDrawable(0xFF000000 | placementId.hashCode());
    }

    /** Fills the media views, makes the clickable views (or the root) report clicks, and reports the impression. */
    void register(View root, List<View> clickable, MediaView... media) {
        log("registerViewForInteraction " + placementId);
        for (MediaView view : media) if (view != null) view.setBackground(image());
        for (View view : clickable != null ? clickable : Collections.singletonList(root)) {
            if (view == null) continue;
            view.setOnClickListener(v -> StandIn.post(() -> {
                if (listener() != null) listener().onAdClicked(this);
            }));
            registered.add(view);
        }
        // Reports the impression at once; Audience Network waits until the ad is on screen.
        StandIn.post(() -> {
            if (listener() != null) listener().onLoggingImpression(this);
        });
    }

    private AdListener listener() {
        return config == null ? null : config.listener;
    }
}
