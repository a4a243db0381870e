/** Stand-in for the PubMatic OpenWrap rewarded ad: bids and loads succeed (or no-fill 1002); show plays opened, reward (unless the player skips), closed. */
package com.pubmatic.sdk.rewardedad;

import android.content.Context;

import com.pubmatic.sdk.FullScreenAdBase;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;

import standin.StandIn;

public class POBRewardedAd extends FullScreenAdBase<POBRewardedAd.POBRewardedAdListener> {
    private POBRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static POBRewardedAd getRewardedAd(Context context, String publisherId, int profileId, String adUnitId) {
        StandIn.log("pubmatic", "POBRewardedAd.getRewardedAd " + publisherId + "/" + profileId + "/" + adUnitId);
        return new POBRewardedAd(adUnitId);
    }

    @Override
    protected void deliverReceived(POBRewardedAdListener listener) {
        listener.onAdReceived(this);
    }

    @Override
    protected void deliverFailedToLoad(POBRewardedAdListener listener, POBError error) {
        listener.onAdFailedToLoad(this, error);
    }

    @Override
    protected void deliverShow(POBRewardedAdListener listener) {
        listener.onAdOpened(this);
        if (!StandIn.userSkips("pubmatic")) listener.onReceiveReward(this, new POBReward());
        listener.onAdClosed(this);
    }

    public interface POBRewardedAdListener {
        void onAdReceived(POBRewardedAd ad);

        void onAdFailedToLoad(POBRewardedAd ad, POBError error);

        void onAdFailedToShow(POBRewardedAd ad, POBError error);

        void onAdOpened(POBRewardedAd ad);

        void onAdClosed(POBRewardedAd ad);

        void onAdClicked(POBRewardedAd ad);

        void onReceiveReward(POBRewardedAd ad, POBReward reward);
    }
}
