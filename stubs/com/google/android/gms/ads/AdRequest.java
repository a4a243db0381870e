package com.google.android.gms.ads;

import android.os.Bundle;

import standin.StandIn;

/** Stand-in for Google Mobile Ads: an ad request; the extras it is given are only logged. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            StandIn.log("admob", "AdRequest.addNetworkExtrasBundle " + adapter.getSimpleName() + " " + extras.keySet());
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
