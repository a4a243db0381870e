/** Stand-in for a BidMachine interstitial request: carries placement and floors; win/loss notices are logged. */
package io.bidmachine.interstitial;

import io.bidmachine.AdContentType;
import io.bidmachine.BidMachine;
import io.bidmachine.PriceFloorParams;
import standin.StandIn;

public class InterstitialRequest {
    final AdContentType contentType;
    final String placementId;
    final PriceFloorParams floors;

    private InterstitialRequest(Builder b) {
        contentType = b.contentType;
        placementId = b.placementId;
        floors = b.floors;
    }

    public void destroy() {
        StandIn.log(BidMachine.SDK, "InterstitialRequest.destroy " + placementId);
    }

    public void notifyMediationWin() {
        StandIn.log(BidMachine.SDK, "InterstitialRequest.notifyMediationWin " + placementId);
    }

    public void notifyMediationLoss(String winnerNetwork, Double winnerPrice) {
        StandIn.log(BidMachine.SDK, "InterstitialRequest.notifyMediationLoss " + placementId
                + " winner=" + winnerNetwork + " price=" + winnerPrice);
    }

    public static class Builder {
        private AdContentType contentType;
        private String placementId;
        private PriceFloorParams floors;

        public Builder setAdContentType(AdContentType type) {
            this.contentType = type;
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

        public InterstitialRequest build() {
            return new InterstitialRequest(this);
        }
    }
}
