/*
 * Passes splash view events on to tracking and to the publisher's AlxSplashAdListener held in
 * SplashAdState. Show and click fire their tracking URLs when ad data is present, and click also
 * opens the landing page or deep link. Each of the three events is then passed to the listener if
 * one is set.
 */
package com.nornelix.ad.core;

import android.content.Context;

import com.nornelix.api.AlxSplashAdListener;
import com.nornelix.entity.AlxBaseUIData;
import com.nornelix.entity.AlxSplashUIData;

public final class SplashEventListenerAdapter implements SplashEventListener {

    public final SplashAdState state;

    public SplashEventListenerAdapter(SplashAdState state) {
        this.state = state;
    }

    @Override
    public final void onAdShown() {
        AlxBaseUIData uiData = state.uiData;
        // uiData is cast to AlxSplashUIData, so the state must hold splash data whenever it is
        // non-null.
        if (uiData != null)
            AdEventTracker.track(((AlxSplashUIData) uiData).showTrackUrls, uiData, "show");

        AlxSplashAdListener alxSplashAdListener = state.adListener;
        if (alxSplashAdListener != null) {
            alxSplashAdListener.onAdShow();
        }
    }

    @Override
    public final void onAdDismissed() {
        AlxSplashAdListener alxSplashAdListener = state.adListener;

        if (alxSplashAdListener != null) {
            alxSplashAdListener.onAdDismissed();
        }
    }

    @Override
    public final void onAdClicked() {
        AlxBaseUIData uiData = state.uiData;

        if (uiData != null) {
            AdEventTracker.track(((AlxSplashUIData) uiData).clickTrackUrls, uiData, "click");

            SplashAdState state = this.state;
            Context context = state.context;

            // handleClick gets both the click URL and the deep link, plus a callback bound to this
            // adapter.
            AdClickTracker.handleClick(context, ((AlxSplashUIData) state.uiData).clickUrl, ((AlxSplashUIData) state.uiData).deepLinkUrl, new SplashClickCallback(this));
        }

        // The listener hears of the click even when no ad data was there to track or open.
        AlxSplashAdListener alxSplashAdListener = state.adListener;

        if (alxSplashAdListener != null) {
            alxSplashAdListener.onAdClick();
        }
    }
}
