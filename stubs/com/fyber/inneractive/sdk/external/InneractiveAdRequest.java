/** Stand-in for the DT Exchange SDK: an ad request for one spot id, with an optional floor price. */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    final String spotId;
    private double floorPrice;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }
}
