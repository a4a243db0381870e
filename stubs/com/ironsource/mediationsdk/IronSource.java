/** Stand-in for the IronSource SDK (demand-only): loads answer ready (or no-fill error 509, for the SDK or one instance id); shows report opened, reward, closed. */
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandIn;

public final class IronSource {
    private static final int NO_FILL = 509;
    private static final Set<String> READY_INTERSTITIALS = ConcurrentHashMap.newKeySet();
    private static final Set<String> READY_REWARDED = ConcurrentHashMap.newKeySet();
    private static volatile ISDemandOnlyInterstitialListener interstitialListener;
    private static volatile ISDemandOnlyRewardedVideoListener rewardedListener;

    private IronSource() {
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        StandIn.log("ironsource", "loadISDemandOnlyInterstitial " + instanceId);
        final boolean noFill = StandIn.isNoFill("ironsource", instanceId);
        StandIn.post(() -> {
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (noFill) {
                READY_INTERSTITIALS.remove(instanceId);
                if (l != null) l.onInterstitialAdLoadFailed(instanceId, new IronSourceError(NO_FILL, "No fill"));
            } else {
                READY_INTERSTITIALS.add(instanceId);
                if (l != null) l.onInterstitialAdReady(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return READY_INTERSTITIALS.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        StandIn.log("ironsource", "showISDemandOnlyInterstitial " + instanceId);
        final boolean ready = READY_INTERSTITIALS.remove(instanceId);
        StandIn.post(() -> {
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (l == null) return;
            if (!ready) {
                l.onInterstitialAdShowFailed(instanceId, new IronSourceError(NO_FILL, "No ad to show"));
                return;
            }
            l.onInterstitialAdOpened(instanceId);
            l.onInterstitialAdClosed(instanceId);
        });
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        StandIn.log("ironsource", "loadISDemandOnlyRewardedVideo " + instanceId);
        final boolean noFill = StandIn.isNoFill("ironsource", instanceId);
        StandIn.post(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedListener;
            if (noFill) {
                READY_REWARDED.remove(instanceId);
                if (l != null) l.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(NO_FILL, "No fill"));
            } else {
                READY_REWARDED.add(instanceId);
                if (l != null) l.onRewardedVideoAdLoadSuccess(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return READY_REWARDED.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        StandIn.log("ironsource", "showISDemandOnlyRewardedVideo " + instanceId);
        final boolean ready = READY_REWARDED.remove(instanceId);
        StandIn.post(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedListener;
            if (l == null) return;
            if (!ready) {
                l.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(NO_FILL, "No ad to show"));
                return;
            }
            l.onRewardedVideoAdOpened(instanceId);
            l.onRewardedVideoAdRewarded(instanceId);
            l.onRewardedVideoAdClosed(instanceId);
        });
    }
}
