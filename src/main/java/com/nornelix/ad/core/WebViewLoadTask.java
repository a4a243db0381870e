/*
 * Runnable that loads a URL into a WebView held only weakly, so a pending task does not keep the
 * view reachable; a collected view or a failing load is logged instead of thrown.
 */
package com.nornelix.ad.core;

import android.webkit.WebView;

import com.nornelix.base.AlxLogLevel;

import java.lang.ref.WeakReference;

public final class WebViewLoadTask implements Runnable {
    public final WeakReference<WebView> webViewRef;
    public final String url;

    public WebViewLoadTask(WebView webView, String url) {
        this.webViewRef = new WeakReference<>(webView);
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            WebView webView = this.webViewRef.get();
            if (webView != null) {
                webView.loadUrl(this.url);
            } else {
                // The view was garbage-collected before the task ran.
                LogHelper.logError(AlxLogLevel.MARK, "j6", "Failed to evaluate script. WebView is null");
            }
        } catch (Exception e) {
            LogHelper.logException("j6", e);
        }

    }
}
