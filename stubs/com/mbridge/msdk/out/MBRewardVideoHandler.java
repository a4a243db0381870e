/** Stand-in for Mintegral rewarded video: loads succeed (or no-fill, for the SDK or one unit id), show plays show, reward (unless the player skips), close. */
package com.mbridge.msdk.out;

import android.content.Context;

import standin.StandIn;

public class MBRewardVideoHandler extends RewardVideoHandler {
    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void playVideoMute(int mute) {
        StandIn.log("mintegral", "MBRewardVideoHandler.playVideoMute " + mute);
    }

    public void setRewardPlus(boolean rewardPlus) {
        StandIn.log("mintegral", "MBRewardVideoHandler.setRewardPlus " + rewardPlus);
    }

    public void load() {
        StandIn.log("mintegral", "MBRewardVideoHandler.load " + ids);
        answerLoad();
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        StandIn.log("mintegral", "MBRewardVideoHandler.show " + ids);
        play();
    }
}
