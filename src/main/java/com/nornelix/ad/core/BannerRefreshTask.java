/*
 * Runnable that logs a refresh and makes the banner view request another ad with its stored pid,
 * mAdParams and mListener.
 */
package com.nornelix.ad.core;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.control.banner.AlxBannerTaskView;

public final class BannerRefreshTask implements Runnable {
    public final AlxBannerTaskView bannerView;

    public BannerRefreshTask(AlxBannerTaskView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void run() {
        LogHelper.logDebug(AlxLogLevel.OPEN, "AlxBannerTaskView", "onRefresh");
        AlxBannerTaskView view = this.bannerView;
        // The fields are read at run time, so changes made to them before the refresh fires are
        // used.
        view.requestAd(view.pid, this.bannerView.mAdParams, this.bannerView.mListener);
    }
}
