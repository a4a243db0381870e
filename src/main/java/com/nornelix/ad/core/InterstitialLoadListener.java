/*
 * Receives the outcome of an interstitial ad request and copies it into the shared
 * InterstitialAdLoader. On success the loader is marked loaded with the request and UI data, the
 * app callback is told, and a fill event is stored in the background. On error all three fields
 * are cleared before the failure callback runs.
 */
package com.nornelix.ad.core;

import android.content.Context;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.entity.AlxInterstitialUIData;
import com.nornelix.net.lib.AlxRequestBean;

public final class InterstitialLoadListener extends AdListener2 {
    public final InterstitialAdLoader loader;

    public InterstitialLoadListener(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onSuccess(AlxRequestBean requestBean, Object data) {
        // The data must be an AlxInterstitialUIData; any other type fails with ClassCastException.
        handleLoaded(requestBean, (AlxInterstitialUIData) data);
    }

    public final void handleLoaded(AlxRequestBean requestBean, AlxInterstitialUIData uiData) {
        this.loader.loaded = true;
        this.loader.requestBean = requestBean;
        this.loader.uiData = uiData;
        // The loader fields are set first so the callback already sees the loaded ad.
        InterstitialLoadCallback callback = this.loader.callback;
        if (callback != null) {
            callback.onInterstitialAdLoaded();
        }
        AppContextHolder.runAsync(this::reportFill);
    }

    public final void reportFill() {
        Context context = this.loader.context;
        // Locking on DauStore.class serializes this write with any other code that locks the same
        // class.
        synchronized (DauStore.class) {
            AppLogger.logDebug(AlxLogLevel.MARK, "AlxDRP", "event Fill");
            DauStore.put(context, "DAU_FILL_TIME", DauReporter.buildDauJson(context, 10005));
        }
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        this.loader.loaded = false;
        this.loader.requestBean = null;
        this.loader.uiData = null;
        InterstitialLoadCallback callback = this.loader.callback;
        if (callback != null) {
            callback.onInterstitialAdLoadFail(errorCode, errorMsg);
        }
    }
}
