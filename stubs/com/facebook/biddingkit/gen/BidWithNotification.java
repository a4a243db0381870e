/** Stand-in for Facebook BiddingKit: a bid (price in US cents per mille) whose win/loss is only logged. */
package com.facebook.biddingkit.gen;

import standin.StandIn;

public class BidWithNotification {
    private final double price;
    private final String payload;

    public BidWithNotification(double price, String payload) {
        this.price = price;
        this.payload = payload;
    }

    public double getPrice() {
        return price;
    }

    public String getPayload() {
        return payload;
    }

    public void notifyWin() {
        StandIn.log("facebook", "BidWithNotification.notifyWin " + payload);
    }

    public void notifyLoss() {
        StandIn.log("facebook", "BidWithNotification.notifyLoss " + payload);
    }
}
