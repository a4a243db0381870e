/** Stand-in for a BidMachine banner request: carries size, placement and floors; win/loss notices are logged. */
package io.bidmachine.banner;

import io.bidmachine.RequestBase;

public class BannerRequest extends RequestBase {
    final BannerSize size;

    private BannerRequest(Builder builder) {
        super(builder);
        size = builder.size;
    }

    public static class Builder extends RequestBase.BuilderBase<Builder> {
        private BannerSize size;

        public Builder setSize(BannerSize size) {
            this.size = size;
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(this);
        }
    }
}
