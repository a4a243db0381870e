/** Stand-in for the Alx request parameters: only the user extras the adapters set. */
package com.nornelix.api;

import java.util.Map;

public final class AlxAdParam {
    final Map<String, String> userExtras;

    private AlxAdParam(Map<String, String> userExtras) {
        this.userExtras = userExtras;
    }

    public static final class Builder {
        private Map<String, String> userExtras;

        public Builder setUserExtras(Map<String, String> extras) {
            this.userExtras = extras;
            return this;
        }

        public AlxAdParam build() {
            return new AlxAdParam(userExtras);
        }
    }
}
