/*
 * Full-screen panel that renders the "URL" intent extra as inline HTML through loadData, so the
 * extra is page content, not an address to fetch. JavaScript and the app cache are turned on, y is
 * installed as the WebViewClient, and z handles the close button. System bars are hidden on create
 * and again whenever focus returns.
 */
package com.qualalor.crosspromotion.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.y;
import android.support.z;
import android.webkit.WebView;

import com.qualalor.crosspromotion.R;

public class WebActivity extends Activity
{
    public WebView webView;
    
    // Immersive full-screen: hide the status and navigation bars
    private void hideSystemUi() {
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.hideSystemUi();
        this.setContentView(R.layout.cross_promotion_full_webview);
        (this.webView = (WebView)this.findViewById(R.id.webView)).getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.setWebViewClient(new y(this));
        // The key is "URL" in capitals, distinct from the "url" key that WebViewActivity reads.
        this.webView.loadData(this.getIntent().getStringExtra("URL"), "text/html", "utf-8");
        this.findViewById(R.id.btn_close).setOnClickListener(new z(this));
    }
    
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.hideSystemUi();
        }
    }
}
