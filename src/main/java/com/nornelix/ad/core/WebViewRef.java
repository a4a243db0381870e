/*
 * Named WeakReference subclass for WebViews; it adds nothing beyond the base constructor.
 */
package com.nornelix.ad.core;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebViewRef extends WeakReference<WebView> {

    public WebViewRef(WebView referent) {
        super(referent);
    }
}
