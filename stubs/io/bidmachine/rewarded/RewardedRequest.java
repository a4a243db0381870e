/** Stand-in for a BidMachine rewarded request: carries placement and floors; win/loss notices are logged. */
package io.bidmachine.rewarded;

import io.bidmachine.BidMachine;
import io.bidmachine.PriceFloorParams;
import standin.StandIn;

public class RewardedRequest {
    final String placementId;
    final PriceFloorParams floors;

    private RewardedRequest(Builder b) {
        placementId = b.placementId;
        floors = b.floors;
    }

    public void destroy() {
        StandIn.log(BidMachine.SDK, "RewardedRequest.destroy " + placementId);
    }

    public void notifyMediationWin() {
        StandIn.log(BidMachine.SDK, "RewardedRequest.notifyMediationWin " + placementId);
    }

    public void notifyMediationLoss(String winnerNetwork, Double winnerPrice) {
        StandIn.log(BidMachine.SDK, "RewardedRequest.notifyMediationLoss " + placementId
                + " winner=" + winnerNetwork + " price=" + winnerPrice);
    }

    public static class Builder {
        private String placementId;
        private PriceFloorParams floors;

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setPriceFloorParams(PriceFloorParams floors) {
            this.floors = floors;
            return this;
        }

        public RewardedRequest build() {
            return new RewardedRequest(this);
        }
    }
}
