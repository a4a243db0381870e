/*
 * A Runnable that applies one UI change to the given AlxWebActivity; any exception is reported and
 * logged rather than thrown.
 */
package com.nornelix.ad.core;

import android.view.View;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.view.AlxWebActivity;

/**
 * Shows the web activity's title bar and close button.
 */
public final class WebViewShowTask implements Runnable {
    public final AlxWebActivity activity;

    public WebViewShowTask(AlxWebActivity alxWebActivity) {
        this.activity = alxWebActivity;
    }

    @Override
    public final void run() {
        try {
            // If setting the title bar throws, for example because it is null, the close button
            // also stays hidden.
            this.activity.titleBar.setVisibility(View.VISIBLE);
            this.activity.closeButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ExceptionReporter.report(e);
            AppLogger.logError(AlxLogLevel.MARK, "AlxWebActivity", e.getMessage());
        }
    }
}
