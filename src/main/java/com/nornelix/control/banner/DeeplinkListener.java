/*
 * Logs the outcome of opening an ad's deeplink or plain link, reading the shared banner task view.
 * onDeeplinkResult does nothing when the view has no UI data. It logs success at OPEN level and
 * failure with its error message at MARK level. Any exception is caught and logged, so it never
 * reaches the caller.
 */
package com.nornelix.control.banner;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.entity.AlxTracker;
import com.nornelix.ad.core.AdConstants;
import com.nornelix.ad.core.AppLogger;
import com.nornelix.ad.core.VideoEventListener;

/**
 * Receives deeplink and link open results and logs them.
 */
public final class DeeplinkListener implements VideoEventListener {

    private static final String TAG = "AlxBannerTaskView";

    private final AlxBannerTaskView taskView;

    public DeeplinkListener(AlxBannerTaskView taskView) {
        this.taskView = taskView;
    }

    @Override
    public void onDeeplinkResult(boolean open, String errMsg) {
        // A null mUIData ends the call before any logging.
        if (taskView.mUIData == null) {
            return;
        }
        try {
            if (open) {
                AppLogger.logDebug(AlxLogLevel.OPEN, TAG, "Ad link(Deeplink) open is " + true);
                AlxTracker alxTracker = taskView.mTracker;
                int recordingStandard = AdConstants.RECORDING_STANDARD;
            } else {
                AppLogger.logDebug(AlxLogLevel.MARK, TAG, "Deeplink Open Failed: " + errMsg);
                AlxTracker alxTracker = taskView.mTracker;
                int recordingStandard = AdConstants.RECORDING_STANDARD;
            }
        } catch (Exception e) {
            AppLogger.logError(AlxLogLevel.ERROR, TAG, e.getMessage());
        }
    }

    @Override
    public void onLinkOpen(boolean open) {
        // Only logs; unlike onDeeplinkResult it does not check mUIData.
        AppLogger.logDebug(AlxLogLevel.OPEN, TAG, "Ad link open is " + open);
    }
}
