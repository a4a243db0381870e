/** Stand-in for the MAX banner view: a plain FrameLayout whose load answers loaded, or no-fill (204). */
package com.applovin.mediation.ads;

import android.app.ActivityThread;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinErrorCodes;
import standin.StandIn;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId) {
        super(ActivityThread.currentApplication());
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        StandIn.log("applovin", "MaxAdView.setExtraParameter " + key + "=" + value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        StandIn.log("applovin", "MaxAdView.setLocalExtraParameter " + key + "=" + value);
    }

    public void loadAd() {
        StandIn.log("applovin", "MaxAdView.loadAd unit=" + adUnitId);
        StandIn.post(() -> {
            if (listener == null) return;
            if (StandIn.isNoFill("applovin", adUnitId)) listener.onAdLoadFailed(adUnitId, new MaxError(AppLovinErrorCodes.NO_FILL, "No Fill"));
            else listener.onAdLoaded(new MaxAd(adUnitId, StandIn.price("applovin") / 1000));
        });
    }

    /**
     * This only logs. This stub never refreshes, whereas MAX banners refresh on their own until
     * stopped.
     */
    public void stopAutoRefresh() {
        StandIn.log("applovin", "MaxAdView.stopAutoRefresh unit=" + adUnitId);
    }

    public void destroy() {
        StandIn.log("applovin", "MaxAdView.destroy unit=" + adUnitId);
        listener = null;
    }
}
