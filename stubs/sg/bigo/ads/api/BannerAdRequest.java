/** Stand-in for a Bigo banner request: the slot id and sizes. */
package sg.bigo.ads.api;

import java.util.Arrays;

public class BannerAdRequest {
    final String slotId;
    final String sizes;

    private BannerAdRequest(Builder builder) {
        slotId = builder.slotId;
        sizes = Arrays.toString(builder.sizes);
    }

    public static class Builder {
        private String slotId;
        private AdSize[] sizes;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withAdSizes(AdSize... sizes) {
            this.sizes = sizes;
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(this);
        }
    }
}
