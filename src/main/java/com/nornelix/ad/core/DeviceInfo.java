package com.nornelix.ad.core;

import android.os.Build;

import org.json.JSONObject;

public abstract class DeviceInfo {

    /**
     * Describes the device as manufacturer and model, SDK level as a string, and a fixed "Android"
     * os value.
     */
    public static JSONObject buildDeviceInfo() {
        JSONObject jSONObject = new JSONObject();
        JsonHelper.put(jSONObject, "deviceType", Build.MANUFACTURER + "; " + Build.MODEL);
        JsonHelper.put(jSONObject, "osVersion", Integer.toString(Build.VERSION.SDK_INT));
        JsonHelper.put(jSONObject, "os", "Android");
        return jSONObject;
    }
}
