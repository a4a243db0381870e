/*
 * Passes the stored url to the web view's event listener through handleUrl when run, and skips the
 * call if the listener is null at that moment.
 */
package com.nornelix.ad.core;

import com.nornelix.widget.AlxAdWebView;

public final class WebViewScriptRunnable implements Runnable {
    public final AlxAdWebView webView;
    public final String url;

    public WebViewScriptRunnable(AlxAdWebView view, String url) {
        this.webView = view;
        this.url = url;
    }

    @Override
    public final void run() {
        AdEventListener listener = this.webView.eventListener;
        if (listener != null) {
            listener.handleUrl(this.url);
        }
    }
}
