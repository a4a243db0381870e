/** Stand-in for the ThinkingData analytics SDK: the properties it adds to every event. */
package cn.thinkingdata.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class TDPresetProperties {
    public final double zoneOffset;
    private final String deviceId;

    TDPresetProperties(double zoneOffset, String deviceId) {
        this.zoneOffset = zoneOffset;
        this.deviceId = deviceId;
    }

    public JSONObject toEventPresetProperties() {
        JSONObject json = new JSONObject();
        try {
            json.put("#zone_offset", zoneOffset);
            json.put("#device_id", deviceId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
