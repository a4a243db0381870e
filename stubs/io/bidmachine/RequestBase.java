/** Stand-in support: the placement, floors, builder and logged destroy/win/loss notices shared by the BidMachine banner, interstitial and rewarded requests. */
package io.bidmachine;

import standin.StandIn;

public abstract class RequestBase {
    /** Stand-in plumbing: the placement and floors the builder was given, read by the views and ads that load the request. */
    public final String placementId;
    public final PriceFloorParams floors;

    protected RequestBase(BuilderBase<?> builder) {
        placementId = builder.placementId;
        floors = builder.floors;
    }

    public void destroy() {
        StandIn.log(BidMachine.SDK, getClass().getSimpleName() + ".destroy " + placementId);
    }

    public void notifyMediationWin() {
        StandIn.log(BidMachine.SDK, getClass().getSimpleName() + ".notifyMediationWin " + placementId);
    }

    public void notifyMediationLoss(String winnerNetwork, Double winnerPrice) {
        StandIn.log(BidMachine.SDK, getClass().getSimpleName() + ".notifyMediationLoss " + placementId
                + " winner=" + winnerNetwork + " price=" + winnerPrice);
    }

    /** The setters answer B, the request's own Builder, so they chain with its other setters and build(). */
    @SuppressWarnings("unchecked")
    public abstract static class BuilderBase<B extends BuilderBase<B>> {
        private String placementId;
        private PriceFloorParams floors;

        public B setPlacementId(String placementId) {
            this.placementId = placementId;
            return (B) this;
        }

        public B setPriceFloorParams(PriceFloorParams floors) {
            this.floors = floors;
            return (B) this;
        }
    }
}
