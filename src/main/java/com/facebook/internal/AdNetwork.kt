/*
 * Lists the ad networks and maps config entries to their providers: ChannelLookup turns a channel
 * string into a constant, and createProvider turns an entry's channel into a provider instance.
 */
package com.facebook.internal

/** The ad networks; a config entry's "channel" is the constant's name. */
enum class AdNetwork {
    Admob, AdmobMediation, FullAdmob, GoogleAd,
    Facebook, FullFacebook,
    Applovin, ApplovinZone,
    Algorix, AlgorixBid,
    BidMachine, BidMachineBid,
    BigoAds, BigoAdsBid,
    ChartBoost, Fyber, InMobiBid, IronSource,
    Mintegral, MintegralBid,
    Pubmatic, PubmaticBid,
    TikTok, TikTokBid,
    Unity, Vungle;

    /**
     * valueOf matches the exact constant name, so "admob" throws while "Admob" gives Admob.
     */
    object ChannelLookup {
        /** Throws IllegalArgumentException for a channel that names no network. */
        fun lookup(channel: String): AdNetwork = AdNetwork.valueOf(channel)
    }

    companion object {
        /** The provider of the entry's network, or null where this build holds none. */
        fun createProvider(adInfo: AdInfo2): AdProvider? = when (adInfo.channel) {
            Admob -> AdMobProvider()
            FullAdmob -> AdmobAdapter()
            Algorix -> AlxAdapter()
            AlgorixBid -> AlgorixAdProvider()
            BidMachine -> BidMachineFeature()
            BidMachineBid -> BidMachineNetwork()
            GoogleAd -> GoogleAdProvider()
            Pubmatic -> ExperimentFlags()
            PubmaticBid -> PubmaticBidAdapter()
            TikTok -> TikTokFlags()
            TikTokBid -> TikTokBidAdapter()
            Unity -> UnityProvider()
            Vungle -> VungleAdapter()
            Facebook -> FacebookAdapter()
            FullFacebook -> FacebookAdapter2()
            BigoAds -> BigoAdNetwork()
            BigoAdsBid -> BidUtils()
            ChartBoost -> ChartboostSdkAdapter()
            Fyber -> FyberAdapter()
            Applovin -> AppLovinNetwork()
            ApplovinZone -> ApplovinAdapter()
            InMobiBid -> InMobiAdapter2()
            IronSource -> IronSourceAdsAdapter()
            Mintegral -> MintegralFlags()
            MintegralBid -> MintegralBidAdapter()
            AdmobMediation -> AdmobNetwork()
            else -> null
        }
    }
}
