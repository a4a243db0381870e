/*
 * Bridges splash-style callbacks from a banner task view to three sinks: it fires the matching
 * tracking URL list from the view's UI data, hands a DAU record to AppContextHolder.execute, and
 * calls the view's listener. Show and click track and record before notifying the listener,
 * whereas close notifies the listener first and only then hands off its record. All state is read
 * from the shared AlxBannerTaskView fields at call time, so a null mUIData or mListener skips just
 * that step.
 */
package com.nornelix.control.banner;

import android.content.Context;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.ad.core.AdEventTracker;
import com.nornelix.ad.core.AppContextHolder;
import com.nornelix.ad.core.AppLogger;
import com.nornelix.ad.core.DauEventFactory;
import com.nornelix.ad.core.DauReporter;
import com.nornelix.ad.core.SplashEventListener;

/**
 * Forwards show/close/click events of a banner to its tracking URLs, the DAU records
 * and mListener.
 */
public final class AdEventForwarder implements SplashEventListener {

    private static final String TAG = "AlxBannerTaskView";

    private final AlxBannerTaskView taskView;

    public AdEventForwarder(AlxBannerTaskView taskView) {
        this.taskView = taskView;
    }

    @Override
    public void onAdShow() {
        // Tracking is skipped when UI data is absent, but the DAU record and the listener call
        // still happen.
        if (taskView.mUIData != null) AdEventTracker.track(taskView.mUIData.showTrackUrls, taskView.mUIData, "show");
        AppContextHolder.execute(this::recordShowTime);

        if (taskView.mListener != null) {
            taskView.mListener.onAdShow();
        }
    }

    @Override
    public void onAdClose() {
        AppLogger.logDebug(AlxLogLevel.OPEN, TAG, "onAdClose");
        if (taskView.mListener != null) {
            taskView.mListener.onAdClose();
        }
        AppContextHolder.execute(this::recordCloseTime);
    }

    @Override
    public void onAdClicked() {
        AppLogger.logDebug(AlxLogLevel.OPEN, TAG, "onAdClicked");
        if (taskView.mUIData != null) AdEventTracker.track(taskView.mUIData.clickTrackUrls, taskView.mUIData, "click");
        AppContextHolder.execute(this::recordClickTime);

        if (taskView.mListener != null) {
            taskView.mListener.onAdClicked();
        }
    }

    /**
     * Handed to AppContextHolder.execute; locking on the DauReporter class serialises the log line
     * and the record with the close and show recorders.
     */
    public void recordClickTime() {
        Context mContext = taskView.mContext;
        synchronized (DauReporter.class) {
            AppLogger.logDebug(AlxLogLevel.MARK, "AlxDRP", "event Click");
            // Each event kind uses its own key and passes its own numeric code to DauEventFactory:
            // 10003 here, 10004 for close, 10002 for show.
            DauReporter.record(mContext, "DAU_CLICK_TIME", DauEventFactory.create(mContext, 10003));
        }
    }

    public void recordCloseTime() {
        Context mContext = taskView.mContext;
        synchronized (DauReporter.class) {
            AppLogger.logDebug(AlxLogLevel.MARK, "AlxDRP", "event Close");
            DauReporter.record(mContext, "DAU_CLOSE_TIME", DauEventFactory.create(mContext, 10004));
        }
    }

    public void recordShowTime() {
        Context mContext = taskView.mContext;
        synchronized (DauReporter.class) {
            AppLogger.logDebug(AlxLogLevel.MARK, "AlxDRP", "event Show");
            DauReporter.record(mContext, "DAU_SHOW_TIME", DauEventFactory.create(mContext, 10002));
        }
    }
}
