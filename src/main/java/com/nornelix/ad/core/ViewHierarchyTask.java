/*
 * Serializes request parameters in the background and pushes the resulting view-hierarchy JSON
 * into matching registered WebViews. doInBackground skips the work when the parameters equal the
 * holder's last sent JSON. onPostExecute forwards the string to onResult, which calls the
 * JavaScript function on each qualifying session and then delegates to the base task.
 */
package com.nornelix.ad.core;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class ViewHierarchyTask extends BaseJsonTask {
    public ViewHierarchyTask(JsonRequestHolder requestHolder, HashSet<String> keys, JSONObject params, long timeout) {
        super(requestHolder, keys, params, timeout);
    }

    @Override
    public final void onResult(String hierarchyJson) {
        if (!TextUtils.isEmpty(hierarchyJson)) {
            WebViewRegistry registry = WebViewRegistry.instance;
            if (registry != null) {
                for (Iterator iterator = Collections.unmodifiableCollection(registry.sessions).iterator(); iterator.hasNext();) {
                    WebViewSession session = (WebViewSession) iterator.next();
                    if (this.keys.contains(session.id)) {
                        WebViewBridge bridge = session.bridge;
                        // Only bridges whose lastUpdate is not later than this task's timeout
                        // value receive the JSON; their state is set to 2 before the call.
                        if (this.timeout >= bridge.lastUpdate) {
                            bridge.state = 2;
                            JsInvoker.invoke((WebView) bridge.webViewRef.get(), "setNativeViewHierarchy", hierarchyJson);
                        }
                    }
                }
            }
        }
        // Runs whether or not any WebView was updated, including for a null or empty result.
        super.onResult(hierarchyJson);
    }

    @Override
    public final Object doInBackground(Object[] args) {
        // Returning null here makes onResult skip the WebView push, so identical consecutive
        // parameters reach the pages only once.
        if (JsonHelper.isEqual(params, holder.lastJson)) {
            return null;
        }
        holder.lastJson = params;
        return params.toString();
    }

    @Override
    public final void onPostExecute(Object result) {
        onResult((String) result);
    }
}
