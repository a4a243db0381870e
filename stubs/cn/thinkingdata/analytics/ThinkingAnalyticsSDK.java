/**
 * Stand-in for the ThinkingData analytics SDK: keeps the ids and super properties it is given and
 * logs each event and profile call, with the super properties merged in, instead of sending it.
 */
package cn.thinkingdata.analytics;

import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import standin.StandIn;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_CRASH }

    private static final String SDK = "thinkingdata";
    private static ThinkingAnalyticsSDK instance;

    private final TDConfig config;
    private final String deviceId;
    private String distinctId = UUID.randomUUID().toString();
    private String accountId = "";
    private final JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        String androidId = Settings.Secure.getString(config.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId == null ? UUID.randomUUID().toString() : androidId;
        StandIn.log(SDK, "sharedInstance(" + config.appId + ", " + config.serverUrl + ", " + config.mode + ")");
    }

    /**
     * Only the first config takes effect: later calls return the same instance whatever their app
     * id, whereas the real SDK keeps one instance per app id.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        if (instance == null) instance = new ThinkingAnalyticsSDK(config);
        return instance;
    }

    /**
     * Only logs; the real SDK asks the NTP server for the time it stamps events with.
     */
    public static void calibrateTimeWithNtp(String server) {
        StandIn.log(SDK, "calibrateTimeWithNtp(" + server + ")");
    }

    public void identify(String id) {
        distinctId = id;
        StandIn.log(SDK, "identify(" + id + ")");
    }

    public void login(String id) {
        accountId = id;
        StandIn.log(SDK, "login(" + id + ")");
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Only logs: no install, start, end or crash events are ever tracked here, unlike the real
     * SDK.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
        StandIn.log(SDK, "enableAutoTrack(" + types + ")");
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                superProperties.put(key, properties.get(key));
            } catch (JSONException ignored) {
            }
        }
        StandIn.log(SDK, "setSuperProperties(" + properties + ")");
    }

    public synchronized void unsetSuperProperty(String key) {
        superProperties.remove(key);
        StandIn.log(SDK, "unsetSuperProperty(" + key + ")");
    }

    public synchronized void clearSuperProperties() {
        for (Iterator<String> keys = superProperties.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
        StandIn.log(SDK, "clearSuperProperties()");
    }

    private synchronized JSONObject copyOfSuperProperties() {
        try {
            return new JSONObject(superProperties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public TDPresetProperties getPresetProperties() {
        double offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3_600_000.0;
        return new TDPresetProperties(offset, deviceId);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = copyOfSuperProperties();
        if (properties != null) {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    event.put(key, properties.get(key));
                } catch (JSONException ignored) {
                }
            }
        }
        StandIn.log(SDK, "track(" + eventName + ", " + event + ") distinct=" + distinctId + " account=" + accountId);
    }

    public void user_set(JSONObject properties) {
        StandIn.log(SDK, "user_set(" + properties + ")");
    }

    public void user_setOnce(JSONObject properties) {
        StandIn.log(SDK, "user_setOnce(" + properties + ")");
    }

    public void user_add(JSONObject properties) {
        StandIn.log(SDK, "user_add(" + properties + ")");
    }
}
