/** Stand-in for the Mintegral SDK entry object: logs consent and init calls; init answers success. */
package com.mbridge.msdk;

import android.app.Application;
import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

public class MBridgeSDK {
    public void setUserPrivateInfoType(Context context, String key, int type) {
        StandIn.log("mintegral", "setUserPrivateInfoType " + key + "=" + type);
    }

    public void setConsentStatus(Context context, int status) {
        StandIn.log("mintegral", "setConsentStatus " + status);
    }

    public void setDoNotTrackStatus(Context context, boolean doNotTrack) {
        StandIn.log("mintegral", "setDoNotTrackStatus " + doNotTrack);
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context) {
        StandIn.log("mintegral", "init " + config);
    }

    public void init(Map<String, String> config, Application application, SDKInitStatusListener listener) {
        StandIn.log("mintegral", "init " + config);
        // Always succeeds here, whatever the ids; Mintegral's init can end in onInitFail instead.
        StandIn.post(listener::onInitSuccess);
    }
}
