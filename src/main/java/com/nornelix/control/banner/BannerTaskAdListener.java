/*
 * Relays banner load and error callbacks to the task view's own listener when one is set. After a
 * load it also calls the view's _access$100 hook and posts reportFill through AppContextHolder,
 * which saves a fill record for DAU reporting. Click, show and close callbacks do nothing.
 */
package com.nornelix.control.banner;

import android.content.Context;

import com.nornelix.api.AlxBannerViewAdListener;
import com.nornelix.base.AlxLogLevel;
import com.nornelix.ad.core.AppContextHolder;
import com.nornelix.core.AppLogger;
import com.nornelix.ad.core.DauReporter;
import com.nornelix.core.DauStorage;

public final class BannerTaskAdListener extends AlxBannerViewAdListener {
    public final AlxBannerTaskView taskView;

    public BannerTaskAdListener(AlxBannerTaskView view) {
        this.taskView = view;
    }

    @Override
    public final void onAdLoaded() {
        if (taskView.mListener != null) taskView.mListener.onAdLoaded();
        AlxBannerTaskView._access$100(taskView);
        AppContextHolder.post(this::reportFill);
    }

    // Records the fill event for daily active user reporting.
    public final void reportFill() {
        Context ctx = taskView.mContext;
        // Locking on DauStorage.class serializes this log-and-save with any other code that locks
        // the same class.
        synchronized (DauStorage.class) {
            AppLogger.logDebug(AlxLogLevel.MARK, "AlxDRP", "event Fill");
            // Saves the JSON built for event code 10005 under the DAU_FILL_TIME key.
            DauStorage.save(ctx, "DAU_FILL_TIME", DauReporter.buildDauJson(ctx, 10005));
        }
    }

    @Override
    public final void onAdError(int errorCode, String errorMsg) {
        if (taskView.mListener != null) taskView.mListener.onAdError(errorCode, errorMsg);
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdShow() {
    }

    @Override
    public final void onAdClose() {
    }
}
