/*
 * Runnable wrapper that calls the banner view's startRefresh when run, so the call can be handed
 * to anything that runs Runnables.
 */
package com.nornelix.ad.core;

import com.nornelix.control.banner.AlxBannerTaskView;

public final class BannerStartTask implements Runnable {
    public final AlxBannerTaskView bannerView;

    public BannerStartTask(AlxBannerTaskView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void run() {
        this.bannerView.startRefresh();
    }
}
