/*
 * In-app browser for "web" promotion entries: it loads the address from the "url" extra that
 * CrossPromotion.downloadApp sets. aa receives the progress bar as the WebChromeClient and ab is
 * the WebViewClient. The back button uses ac, and the refresh button gets ad together with the
 * WebView.
 */
package com.qualalor.crosspromotion.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.aa;
import android.support.ab;
import android.support.ac;
import android.support.ad;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qualalor.crosspromotion.R;

public class WebViewActivity extends Activity
{
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.cross_promotion_webview);
        final WebView webView = (WebView)this.findViewById(R.id.webView);
        final ProgressBar progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
        webView.setWebChromeClient(new aa(this, progressBar));
        // Points the app cache at the app's private cache directory before the cache is enabled
        // below.
        webView.getSettings().setAppCachePath(this.getCacheDir().getAbsolutePath());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebViewClient(new ab(this));
        webView.loadUrl(this.getIntent().getStringExtra("url"));
        this.findViewById(R.id.btn_back).setOnClickListener(new ac(this));
        this.findViewById(R.id.btn_refresh).setOnClickListener(new ad(this, webView));
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Swallow the back key; the screen is left through its own back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
