/** Stand-in for a BidMachine rewarded request: carries placement and floors; win/loss notices are logged. */
package io.bidmachine.rewarded;

import io.bidmachine.RequestBase;

public class RewardedRequest extends RequestBase {
    private RewardedRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends RequestBase.BuilderBase<Builder> {
        public RewardedRequest build() {
            return new RewardedRequest(this);
        }
    }
}
