/** Stand-in for a BidMachine interstitial request: carries placement and floors; win/loss notices are logged. */
package io.bidmachine.interstitial;

import io.bidmachine.AdContentType;
import io.bidmachine.RequestBase;

public class InterstitialRequest extends RequestBase {
    final AdContentType contentType;

    private InterstitialRequest(Builder builder) {
        super(builder);
        contentType = builder.contentType;
    }

    public static class Builder extends RequestBase.BuilderBase<Builder> {
        private AdContentType contentType;

        public Builder setAdContentType(AdContentType type) {
            this.contentType = type;
            return this;
        }

        public InterstitialRequest build() {
            return new InterstitialRequest(this);
        }
    }
}
