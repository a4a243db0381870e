/** Stand-in for Mintegral interstitial: loads succeed (or no-fill, for the SDK or one unit id); show plays show then close. */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import standin.StandIn;

public class MBNewInterstitialHandler extends NewInterstitialHandler {
    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void playVideoMute(int mute) {
        StandIn.log("mintegral", "MBNewInterstitialHandler.playVideoMute " + mute);
    }

    public void setIVRewardEnable(int mode, int amount) {
        StandIn.log("mintegral", "MBNewInterstitialHandler.setIVRewardEnable " + mode + "," + amount);
    }

    public void load() {
        StandIn.log("mintegral", "MBNewInterstitialHandler.load " + ids);
        answerLoad();
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        StandIn.log("mintegral", "MBNewInterstitialHandler.show " + ids);
        play();
    }
}
