/** Stand-in for a BidMachine banner request: carries size, placement and floors; win/loss notices are logged. */
package io.bidmachine.banner;

import io.bidmachine.BidMachine;
import io.bidmachine.PriceFloorParams;
import standin.StandIn;

public class BannerRequest {
    final BannerSize size;
    final String placementId;
    final PriceFloorParams floors;

    private BannerRequest(Builder b) {
        size = b.size;
        placementId = b.placementId;
        floors = b.floors;
    }

    public void destroy() {
        StandIn.log(BidMachine.SDK, "BannerRequest.destroy " + placementId);
    }

    public void notifyMediationWin() {
        StandIn.log(BidMachine.SDK, "BannerRequest.notifyMediationWin " + placementId);
    }

    public void notifyMediationLoss(String winnerNetwork, Double winnerPrice) {
        StandIn.log(BidMachine.SDK, "BannerRequest.notifyMediationLoss " + placementId
                + " winner=" + winnerNetwork + " price=" + winnerPrice);
    }

    public static class Builder {
        private BannerSize size;
        private String placementId;
        private PriceFloorParams floors;

        public Builder setSize(BannerSize size) {
            this.size = size;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setPriceFloorParams(PriceFloorParams floors) {
            this.floors = floors;
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(this);
        }
    }
}
