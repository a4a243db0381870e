/** Stand-in for Facebook Audience Network: the load configuration shared by all ad types. */
package com.facebook.ads;

import standin.StandIn;

public final class LoadAdConfig {
    final AdListener listener;
    final String bid;
    final CacheFlag cacheFlag;

    private LoadAdConfig(Builder builder) {
        listener = builder.listener;
        bid = builder.bid;
        cacheFlag = builder.cacheFlag;
    }

    @Override
    public String toString() {
        return "bid=" + bid + " cache=" + cacheFlag;
    }

    /** Delivers the load answer (call it from a posted runnable): loaded, or the no-fill error. */
    void answer(Ad ad, boolean filled) {
        if (listener == null) return;
        if (filled) listener.onAdLoaded(ad);
        else listener.onError(ad, new AdError(1001, "No fill"));
    }

    /** Whether a load fills: false while the stand-in, or this placement, is set to no-fill. */
    static boolean filled(String placementId) {
        return !StandIn.isNoFill("facebook", placementId);
    }

    public static final class Builder {
        private AdListener listener;
        private String bid;
        private CacheFlag cacheFlag;

        Builder() {
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public Builder withCacheFlags(CacheFlag cacheFlag) {
            this.cacheFlag = cacheFlag;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(this);
        }
    }
}
