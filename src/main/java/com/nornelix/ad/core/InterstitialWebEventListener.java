/*
 * Connects the ad WebView's callbacks to the fullscreen interstitial Activity that owns it. A URL
 * click passes the Activity's clickUrl and the clicked url to AdClickTracker, then reports the
 * click. When enabled in uiData, a finished page sets up an obstruction tracker, and the page load
 * reports the show once. Close stops that tracker and schedules a DelayedCloseRunnable, or
 * finishes the Activity at once if no tracker exists, and then reports the close. Every callback
 * reads and writes the Activity's public fields directly.
 */
package com.nornelix.ad.core;

import android.os.Handler;

import com.iab.omid.library.algorixco.adsession.FriendlyObstructionPurpose;
import com.nornelix.api.AlxInterstitialADListener;
import com.nornelix.base.AlxLogLevel;
import com.nornelix.entity.AlxBaseUIData;
import com.nornelix.entity.AlxInterstitialUIData;
import com.nornelix.entity.AlxTracker;
import com.nornelix.view.interstitial.AlxBaseInterstitialFullScreenWebActivity;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 插屏广告 WebView 事件监听器
 */
public final class InterstitialWebEventListener implements AdEventListener {

    /**
     * 所属的插屏 Activity 实例
     */
    public final AlxBaseInterstitialFullScreenWebActivity activity;

    /**
     * 构造函数
     *
     * @param activity 插屏 WebView Activity 实例
     */
    public InterstitialWebEventListener(AlxBaseInterstitialFullScreenWebActivity activity) {
        this.activity = activity;
    }

    /**
     * WebView URL 点击回调，处理点击跟踪并回调广告点击监听器
     *
     * @param url 原始点击 URL
     */
    @Override
    public void onUrlClick(String url) {
        AlxBaseInterstitialFullScreenWebActivity context = activity;
        try {
            AlxBaseUIData uiData = context.uiData;
            // A null uiData skips tracking, but the click is still reported to the listener below.
            if (uiData != null)
                AdClickTracker.track(context, uiData.clickUrl, url, new InterstitialDeeplinkCallback(context));
        } catch (Exception e) {
            ExceptionReporter.report(e);
            AppLogger.logError(AlxLogLevel.ERROR, "AlxInterstitialFullScreenWebActivity", e.getMessage());
        }
        AlxInterstitialADListener listener = activity.adListener;
        if (listener != null)
            listener.onInterstitialAdClicked();
    }

    @Override
    public void onError(String msg) {
        AlxTracker tracker = activity.tracker;
        int value = AdConstants.VALUE;
    }

    @Override
    public void onDismiss() {
        AlxTracker tracker = activity.tracker;
        int value = AdConstants.VALUE;
    }

    /**
     * 关闭回调：存在遮挡跟踪时先停止并延迟关闭，否则直接结束 Activity
     */
    @Override
    public void onClose() {
        AlxBaseInterstitialFullScreenWebActivity context = activity;
        ConcurrentHashMap registry = AlxBaseInterstitialFullScreenWebActivity.registry;
        ObstructionTracker tracker = context.obstructionTracker;
        // A tracker exists only if onPageLoaded created it. When present, it is stopped first and
        // the close is deferred by 1100 ms through the Activity's handler, instead of calling
        // finish() here.
        if (tracker != null) {
            tracker.stop();
            Handler handler = context.handler;
            // With a null handler, neither finish() nor the delayed runnable runs here, but the
            // close is still reported below.
            if (handler != null) {
                handler.postDelayed(new DelayedCloseRunnable(context), 1100L);
            }
        } else {
            context.finish();
        }
        // Fires at once, before any deferred close runs.
        AlxInterstitialADListener listener = context.adListener;
        if (listener != null)
            listener.onInterstitialAdClose();
    }

    /**
     * 插屏 WebView 页面加载完成回调
     */
    @Override
    public void onPageLoaded() {
        AlxBaseInterstitialFullScreenWebActivity context = activity;
        int value = AdConstants.VALUE;
        AlxInterstitialUIData uiData = context.uiData;
        // Setup runs in a fixed order: build the tracker on context and rootView, add adView as a
        // CLOSE_AD friendly obstruction, then register. A failure is only logged. If it happens
        // after construction, obstructionTracker stays set but unregistered, and onClose will
        // still stop it.
        if (uiData != null && ObstructionTracker.isEnabled(uiData.obstructionEnabled)) {
            try {
                AlxBaseInterstitialFullScreenWebActivity target = activity;
                target.obstructionTracker = new ObstructionTracker(target.context, target.rootView);
                AlxBaseInterstitialFullScreenWebActivity owner = activity;
                owner.obstructionTracker.addFriendlyObstruction(owner.adView, FriendlyObstructionPurpose.CLOSE_AD, "close");
                activity.obstructionTracker.register();
            } catch (Exception e) {
                AppLogger.logError(AlxLogLevel.ERROR, "AlxInterstitialFullScreenWebActivity", e.getMessage());
            }
        }
        AlxBaseInterstitialFullScreenWebActivity current = activity;
        // impressionSent makes onInterstitialAdShow fire at most once per Activity, even if the
        // page finishes loading several times. With no listener the flag stays false, so a
        // listener attached later can still receive the show.
        if (current.adListener != null && !current.impressionSent) {
            activity.impressionSent = true;
            activity.adListener.onInterstitialAdShow();
        }
    }
}
