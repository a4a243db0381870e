/*
 * Single-method contract for binding a View with JSON data, an AdSession and two flags.
 */
package com.nornelix.ad.core;

import android.view.View;

import org.json.JSONObject;

public interface ViewBinder {
    void bindView(View view, JSONObject impData, AdSession adSession, boolean debugMode, boolean bindClick);
}
