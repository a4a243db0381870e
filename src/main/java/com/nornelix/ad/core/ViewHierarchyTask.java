package com.nornelix.ad.core;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Sends the serialized native view hierarchy to registered web views whose ids are in this task's
 * key set.
 */
public final class ViewHierarchyTask extends BaseJsonTask {
    public ViewHierarchyTask(JsonRequestHolder requestHolder, HashSet<String> set, JSONObject jSONObject, long j) {
        super(requestHolder, set, jSONObject, j);
    }

    @Override
    public final void onResult(String str) {
        if (!TextUtils.isEmpty(str)) {
            WebViewRegistry registry = WebViewRegistry.instance;
            if (registry != null) {
                for (Iterator iterator = Collections.unmodifiableCollection(registry.sessions).iterator(); iterator.hasNext();) {
                    WebViewSession session = (WebViewSession) iterator.next();
                    if (this.keys.contains(session.id)) {
                        WebViewBridge viewHierarchyHolder = session.bridge;
                        if (this.timeout >= viewHierarchyHolder.lastUpdate) {
                            viewHierarchyHolder.state = 2;
                            JsInvoker.invoke((WebView) viewHierarchyHolder.webViewRef.get(), "setNativeViewHierarchy", str);
                        }
                    }
                }
            }
        }
        super.onResult(str);
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        if (JsonHelper.isEqual(params, holder.lastJson)) {
            return null;
        }
        holder.lastJson = params;
        return params.toString();
    }

    @Override
    public final void onPostExecute(Object obj) {
        onResult((String) obj);
    }
}
