/*
 * Unlike Google Mobile Ads, which fetches a native ad from the network, loadAd here only posts a
 * stub NativeAd or no-fill, and native ad options are ignored.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import standin.StandIn;

/** Stand-in for Google Mobile Ads: native ad loader; a load answers a NativeAd, or no-fill (code 3) to the AdListener. */
public final class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onLoaded;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        onLoaded = builder.onLoaded;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        StandIn.log("admob", "AdLoader.loadAd unit=" + adUnitId);
        boolean noFill = StandIn.isNoFill("admob", adUnitId);
        StandIn.post(() -> {
            if (noFill) {
                if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.noFill());
            } else if (onLoaded != null) {
                onLoaded.onNativeAdLoaded(new NativeAd(adUnitId));
            }
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onLoaded;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            onLoaded = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
