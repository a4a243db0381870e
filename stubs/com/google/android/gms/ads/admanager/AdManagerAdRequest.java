package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import standin.StandIn;

/** Stand-in for Google Mobile Ads: the admanager-package request; the extras it is given are only logged. */
public class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            StandIn.log("admob", "AdManagerAdRequest.addNetworkExtrasBundle " + adapter.getSimpleName() + " " + extras.keySet());
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
