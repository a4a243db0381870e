/** Stand-in for PubMatic: a bid (creative id, price in USD eCPM); never expires. */
package com.pubmatic.sdk.openwrap.core;

public class POBBid {
    private final String creativeId;
    private final double price;

    public POBBid(String creativeId, double price) {
        this.creativeId = creativeId;
        this.price = price;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Always false here; OpenWrap bids do expire.
     */
    public boolean isExpired() {
        return false;
    }
}
