/*
 * Runnable that loads the given URL into the given WebView when it runs.
 */
package com.nornelix.ad.core;

import android.webkit.WebView;

public final class UrlLoaderTask implements Runnable {
    public final WebView webView;
    public final String url;

    public UrlLoaderTask(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public final void run() {
        this.webView.loadUrl(this.url);
    }
}
