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
            ISDemandOnlyInterstitialListener listener = interstitialListener;
            if (noFill) {
                READY_INTERSTITIALS.remove(instanceId);
                if (listener != null) listener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(NO_FILL, "No fill"));
            } else {
                READY_INTERSTITIALS.add(instanceId);
                if (listener != null) listener.onInterstitialAdReady(instanceId);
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
            ISDemandOnlyInterstitialListener listener = interstitialListener;
            if (listener == null) return;
            if (!ready) {
                listener.onInterstitialAdShowFailed(instanceId, new IronSourceError(NO_FILL, "No ad to show"));
                return;
            }
            // Closed follows opened at once here; the SDK sends it only when the user closes the
            // ad.
            listener.onInterstitialAdOpened(instanceId);
            listener.onInterstitialAdClosed(instanceId);
        });
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        StandIn.log("ironsource", "loadISDemandOnlyRewardedVideo " + instanceId);
        final boolean noFill = StandIn.isNoFill("ironsource", instanceId);
        StandIn.post(() -> {
            ISDemandOnlyRewardedVideoListener listener = rewardedListener;
            if (noFill) {
                READY_REWARDED.remove(instanceId);
                if (listener != null) listener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(NO_FILL, "No fill"));
            } else {
                READY_REWARDED.add(instanceId);
                if (listener != null) listener.onRewardedVideoAdLoadSuccess(instanceId);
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
            ISDemandOnlyRewardedVideoListener listener = rewardedListener;
            if (listener == null) return;
            if (!ready) {
                listener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(NO_FILL, "No ad to show"));
                return;
            }
            // Reward and close follow at once here, rewarded always before closed; the SDK waits
            // for the user and may send rewarded after closed.
            listener.onRewardedVideoAdOpened(instanceId);
            listener.onRewardedVideoAdRewarded(instanceId);
            listener.onRewardedVideoAdClosed(instanceId);
        });
    }
}
