/** Stand-in for the Bigo SDK configuration: app id, debug flag and extras, kept for the logs. */
package sg.bigo.ads.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdConfig {
    private final String appId;
    private final boolean debug;
    private final Map<String, String> extras;

    private AdConfig(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
        extras = builder.extras;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " debug=" + debug + " extras=" + extras;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private final Map<String, String> extras = new LinkedHashMap<>();

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
