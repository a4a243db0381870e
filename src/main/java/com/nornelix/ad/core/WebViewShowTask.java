package com.nornelix.ad.core;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.view.AlxWebActivity;

/**
 * Shows the web activity's title bar and close button. The value 0 is View.VISIBLE.
 */
public final class WebViewShowTask implements Runnable {
    public final AlxWebActivity activity;

    public WebViewShowTask(AlxWebActivity alxWebActivity) {
        this.activity = alxWebActivity;
    }

    @Override
    public final void run() {
        try {
            this.activity.titleBar.setVisibility(0);
            this.activity.closeButton.setVisibility(0);
        } catch (Exception e) {
            ExceptionReporter.report(e);
            AppLogger.logError(AlxLogLevel.MARK, "AlxWebActivity", e.getMessage());
        }
    }
}
