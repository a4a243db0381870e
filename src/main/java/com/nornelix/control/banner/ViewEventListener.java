/*
 * Adapts the load-callback interface to banner view events: onLoadFailed is treated as a click
 * carrying the error text, onLoadStart closes the banner, and onLoadSuccess is treated as the view
 * being shown. The click and show paths notify mViewListener and then call
 * AlxBannerTaskView.handleViewEvent, with true for a click and false for a show. On show, a web
 * banner whose OMID data passes ObstructionTracker.shouldTrack gets a new tracking session stored
 * in the task view's mOmAdSafe.
 */
package com.nornelix.control.banner;

import com.iab.omid.library.algorixco.adsession.FriendlyObstructionPurpose;
import com.nornelix.base.AlxLogLevel;
import com.nornelix.entity.AlxBannerUIData;
import com.nornelix.entity.AlxTracker;
import com.nornelix.view.banner.AlxBannerWebView;
import com.nornelix.ad.core.AdConstants;
import com.nornelix.ad.core.AdLoadCallback;
import com.nornelix.ad.core.AppLogger;
import com.nornelix.ad.core.ObstructionTracker;

/**
 * Handles click, close and show events of the banner view.
 * Dispatches them to mViewListener and, on show, starts OMID tracking for web banners.
 */
public final class ViewEventListener implements AdLoadCallback {

    private static final String TAG = "AlxBannerTaskView";

    private final AlxBannerTaskView taskView;
    /**
     * UI data captured at construction; onLoadSuccess reads its omidData rather than the task
     * view's current data.
     */
    private final AlxBannerUIData uiData;

    public ViewEventListener(AlxBannerTaskView taskView, AlxBannerUIData uiData) {
        this.taskView = taskView;
        this.uiData = uiData;
    }

    @Override
    public void onLoadFailed(String error) {
        AppLogger.logDebug(AlxLogLevel.MARK, TAG, "onViewClick:" + error);
        // The error string from the callback is passed on as the click payload.
        AlxBannerTaskView.handleViewClick(taskView, error);

        if (taskView.mViewListener != null) {
            taskView.mViewListener.onAdClicked();
        }
        AlxBannerTaskView.handleViewEvent(taskView, true);
    }

    @Override
    public void onLoadStart() {
        taskView.bnClose();
    }

    @Override
    public void onLoadSuccess() {
        AppLogger.logDebug(AlxLogLevel.MARK, TAG, "onViewShow");
        AlxTracker alxTracker = taskView.mTracker;
        int recordingStandard = AdConstants.RECORDING_STANDARD;
        try {
            // Only web banners expose a WebView for OMID; other banner views skip tracking but
            // still reach the listener call.
            if (taskView.mBannerView instanceof AlxBannerWebView) {
                AlxBannerWebView alxWebView = (AlxBannerWebView) taskView.mBannerView;
                if (ObstructionTracker.shouldTrack(uiData.omidData)) {
                    try {
                        taskView.mOmAdSafe = new ObstructionTracker(taskView.getContext(), alxWebView.getWebView());
                        // The close button is registered as a friendly obstruction only when it is
                        // enabled and exists, so OMID does not count it against viewability.
                        if (taskView.isShowCloseBn && taskView.mBannerView != null && taskView.mBannerView.getCloseView() != null) {
                            taskView.mOmAdSafe.addFriendlyObstruction(taskView.mBannerView.getCloseView(), FriendlyObstructionPurpose.CLOSE_AD, "close");
                        }
                        // The session starts only after obstructions are added; any exception
                        // during creation or setup is logged and the show still proceeds.
                        taskView.mOmAdSafe.startSession();
                    } catch (Exception e) {
                        AppLogger.logError(AlxLogLevel.MARK, TAG, e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logError(AlxLogLevel.MARK, TAG, e.getMessage());
        }
        if (taskView.mViewListener != null) {
            taskView.mViewListener.onAdShow();
        }

        AlxBannerTaskView.handleViewEvent(taskView, false);

    }
}
