/** Stand-in for the InMobi SDK: metadata of a loaded ad; bid is the price (eCPM, USD). */
package com.inmobi.ads;

public class AdMetaInfo {
    private final double bid;

    AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }
}
