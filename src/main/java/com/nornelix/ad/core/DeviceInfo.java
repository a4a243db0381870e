/*
 * Builds a small JSON object describing the device: manufacturer and model joined by "; ", the SDK
 * level as a string, and the fixed OS name Android.
 */
package com.nornelix.ad.core;

import android.os.Build;

import org.json.JSONObject;

public abstract class DeviceInfo {

    public static JSONObject buildDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        JsonHelper.put(deviceInfo, "deviceType", Build.MANUFACTURER + "; " + Build.MODEL);
        JsonHelper.put(deviceInfo, "osVersion", Integer.toString(Build.VERSION.SDK_INT));
        JsonHelper.put(deviceInfo, "os", "Android");
        return deviceInfo;
    }
}
