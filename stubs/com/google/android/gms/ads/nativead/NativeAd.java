/*
 * Unlike Google Mobile Ads, where NativeAd is abstract and built by the SDK, this class can be
 * constructed directly, and its destroy only logs.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.ResponseInfo;

import standin.StandIn;

/** Stand-in for Google Mobile Ads: a loaded native ad with fixed texts and a grey icon. */
public class NativeAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private final Image icon = new Image(new ColorDrawable(Color.LTGRAY));

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
        responseInfo = new ResponseInfo(adUnitId);
    }

    public String getHeadline() {
        return "Stand-in ad";
    }

    public String getBody() {
        return "Ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void destroy() {
        StandIn.log("admob", "NativeAd.destroy unit=" + adUnitId);
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static final class Image {
        private final Drawable drawable;

        private Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
