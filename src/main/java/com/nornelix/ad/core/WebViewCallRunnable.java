/*
 * Calls handleCall on the web view's event listener when run, doing nothing if no listener is set
 * at that moment.
 */
package com.nornelix.ad.core;

import com.nornelix.widget.AlxAdWebView;

public final class WebViewCallRunnable implements Runnable {
    public final AlxAdWebView webView;

    public WebViewCallRunnable(AlxAdWebView view) {
        this.webView = view;
    }

    @Override
    public final void run() {
        AdEventListener listener = this.webView.eventListener;
        if (listener != null) {
            listener.handleCall();
        }
    }
}
