/*
 * Lets web content inside the web activity go fullscreen. When the page asks to show a custom
 * view, that view is added as its own window over the activity, made fullscreen and remembered in
 * the activity's customView field. Hiding removes that remembered view again. Errors in either
 * step are logged rather than thrown.
 */
package com.nornelix.ad.core;

import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.view.AlxWebActivity;

public final class CustomViewChromeClient extends WebChromeClient {
    public final AlxWebActivity activity;

    public CustomViewChromeClient(AlxWebActivity alxWebActivity) {
        this.activity = alxWebActivity;
    }

    @Override
    public final void onHideCustomView() {
        super.onHideCustomView();
        try {
            // removeViewImmediate detaches the view synchronously, before the field is cleared; if
            // removal throws, customView keeps its old value.
            this.activity.windowManager.removeViewImmediate(this.activity.customView);
            this.activity.customView = null;
        } catch (Exception e) {
            AppLogger.logError(AlxLogLevel.ERROR, "AlxWebActivity", e.getMessage());
        }
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        try {
            // TYPE_APPLICATION keeps the view inside the app's own window.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
            // FLAG_NOT_TOUCH_MODAL lets touches outside this view reach the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            this.activity.windowManager.addView(view, layoutParams);
            AlxWebActivity.enterFullscreen(this.activity, view);
            // Stored only after addView has succeeded, so onHideCustomView removes a view that was
            // actually attached.
            this.activity.customView = view;
        } catch (Exception e) {
            AppLogger.logError(AlxLogLevel.ERROR, "AlxWebActivity", e.getMessage());
        }
    }
}
