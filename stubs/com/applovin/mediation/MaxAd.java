/** Stand-in for a loaded MAX ad: carries its ad unit id and its revenue (USD per impression). */
package com.applovin.mediation;

public final class MaxAd {
    private final String adUnitId;
    private final double revenue;

    public MaxAd(String adUnitId, double revenue) {
        this.adUnitId = adUnitId;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getNetworkName() {
        return "StandIn";
    }

    public String getCreativeId() {
        return "standin-creative";
    }

    public String getAdReviewCreativeId() {
        return "standin-review-creative";
    }

    public String getPlacement() {
        return null;
    }
}
