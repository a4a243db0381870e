/*
 * Starts the Chartboost SDK from an ad id whose first two segments are the app id and app
 * signature, after registering GDPR and CCPA consent. The provider also creates the loader for
 * each ad format. isEnabled is fixed when the provider is built, from a class-presence check that
 * is computed once and cached.
 */
package com.facebook.internal

import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.GDPR
import com.calbetor.lib.base.kotlin.AppUtil

class ChartboostSdkAdapter : AdProvider() {

    override val network: AdNetwork = AdNetwork.ChartBoost
    override val isEnabled: Boolean = isSdkAvailable()

    override fun initNetworkSdk(adInfo: AdInfo2) {
        val appId = adInfo.adIdValue.getSplitSegment(0)
        val appSign = adInfo.adIdValue.getSplitSegment(1)
        // One flag drives both consents: allowed gives behavioral GDPR consent and opt-in sale;
        // otherwise non-behavioral and opt-out sale.
        val allowed = AgePolicy.isAllowed

        val consentGdpr = if (allowed) {
            GDPR.GDPR_CONSENT.BEHAVIORAL
        } else {
            GDPR.GDPR_CONSENT.NON_BEHAVIORAL
        }
        Chartboost.addDataUseConsent(
            context,
            GDPR(consentGdpr)
        )
        val consentCcpa = if (allowed) {
            CCPA.CCPA_CONSENT.OPT_IN_SALE
        } else {
            CCPA.CCPA_CONSENT.OPT_OUT_SALE
        }
        Chartboost.addDataUseConsent(
            context,
            CCPA(consentCcpa)
        )
        // Both consents are registered before start is called; the completion callback ignores its
        // result.
        Chartboost.startWithAppId(context, appId, appSign) {
        }
    }

    override fun createBannerAd(adInfo: AdInfo2): ChartboostBannerLoader {
        return ChartboostBannerLoader(adInfo)
    }

    override fun createInterstitialAd(adInfo: AdInfo2): ChartboostInterstitialLoader {
        return ChartboostInterstitialLoader(adInfo)
    }

    override fun createOpenAd(adInfo: AdInfo2): OpenPlacementAdapter {
        return OpenPlacementAdapter(adInfo)
    }

    override fun createRewardAd(adInfo: AdInfo2): ChartboostRewarded {
        return ChartboostRewarded(adInfo)
    }

    companion object {

        /**
         * The class lookup runs at most once per process.
         */
        private val sdkAvailableLazy = lazy { isChartboostPresent() }

        private fun isChartboostPresent(): Boolean {
            // If the lookup throws, the SDK is treated as absent.
            return kotlin.runCatching {
                AppUtil.canGetClass("com.chartboost.sdk.Chartboost")
            }.getOrDefault(false)
        }

        fun isSdkAvailable(): Boolean {
            return sdkAvailableLazy.value
        }

    }

}
