/** Stand-in for Unity Ads metadata: values are logged on commit. */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandIn;

public class MetaData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        StandIn.log("unity", "MetaData.commit " + values);
    }
}
