/** Stand-in for Facebook BiddingKit: the ad formats one can bid for. */
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    BANNER_HEIGHT_50,
    INTERSTITIAL,
    NATIVE,
    NATIVE_BANNER,
    REWARDED_VIDEO
}
