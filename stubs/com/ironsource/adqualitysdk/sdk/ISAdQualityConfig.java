/** Stand-in for the IronSource ad-quality SDK: configuration holding the user id. */
package com.ironsource.adqualitysdk.sdk;

public class ISAdQualityConfig {
    public static class Builder {
        private String userId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ISAdQualityConfig build() {
            return new ISAdQualityConfig(userId);
        }
    }

    final String userId;

    private ISAdQualityConfig(String userId) {
        this.userId = userId;
    }
}
