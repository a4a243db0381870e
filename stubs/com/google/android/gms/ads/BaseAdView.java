/*
 * Unlike Google Mobile Ads, nothing is fetched or drawn: loadAd posts onAdLoaded or a no-fill
 * error, and pause, resume and destroy only log.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandIn;

/** Stand-in for Google Mobile Ads: what the banner views share; a load answers onAdLoaded, or no-fill (code 3). */
public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private ResponseInfo responseInfo;

    protected BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        log("setAdUnitId " + adUnitId);
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        log("loadAd unit=" + adUnitId);
        boolean noFill = StandIn.isNoFill("admob", adUnitId);
        StandIn.post(() -> {
            if (!noFill) responseInfo = new ResponseInfo(adUnitId);
            if (adListener == null) return;
            if (noFill) adListener.onAdFailedToLoad(LoadAdError.noFill());
            else adListener.onAdLoaded();
        });
    }

    public void pause() {
        log("pause");
    }

    public void resume() {
        log("resume");
    }

    public void destroy() {
        log("destroy");
    }

    protected void log(String call) {
        StandIn.log("admob", getClass().getSimpleName() + "." + call);
    }
}
