package com.google.android.gms.ads.nativead;

import standin.StandIn;

/** Stand-in for Google Mobile Ads: native ad options (the ad-choices corner only). */
public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;

    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setAdChoicesPlacement(int placement) {
            StandIn.log("admob", "NativeAdOptions.setAdChoicesPlacement " + placement);
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
