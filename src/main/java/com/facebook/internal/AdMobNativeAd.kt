/*
 * Loads a Google Mobile Ads native ad for the full adIdValue and shows it inside the banner
 * container. doLoad builds an AdLoader with AdChoices at the top right. The native callback
 * records success and the response id, then moves to the UI thread, where showNativeAd attaches
 * the holder's view, binds the ad and reports success. Load failures go through the AdListener,
 * which also records no-fill. The destroyed flag set in onDestroy stops an ad that arrives late
 * from being attached.
 */
package com.facebook.internal

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.internal.plugin.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.calbetor.lib.base.kotlin.runOnUiThread

class AdMobNativeAd(data: AdInfo2) : BannerAdView(data) {
    /**
     * Lazy, so the layout is inflated on first use; onDestroy also touches it, so destroying an ad
     * that never loaded inflates the view just to release it.
     */
    val holder by lazy { NativeAdHolder(context, container) }

    /**
     * Owns one inflated NativeAdView and the NativeAd bound to it, and destroys both together in
     * release.
     */
    class NativeAdHolder(context: Context, rootView: ViewGroup) {
        /**
         * Inflated with attachToRoot false, so rootView only supplies layout params; the view
         * joins the container later through addAdViewIntoBannerView.
         */
        private val adView = LayoutInflater
            .from(context.applicationContext)
            .inflate(R.layout.ad_admob_banner_view, rootView, false) as NativeAdView

        /**
         * The asset views are registered on the NativeAdView before any setNativeAd call, and bind
         * casts them back to TextView and ImageView, so the layout must keep these ids and view
         * types.
         */
        init {
            adView.headlineView = adView.findViewById(R.id.native_ad_title)
            adView.callToActionView = adView.findViewById(R.id.native_ad_btn)
            adView.iconView = adView.findViewById(R.id.native_ad_icon)
        }

        var nativeAd: NativeAd? = null

        /**
         * Copies of the last bound ad's headline and body; body is kept here but not put into any
         * view.
         */
        var headline: String? = null
        var body: String? = null

        /**
         * Detaches and destroys the view, then destroys the ad and clears the reference, so a
         * second release does not destroy the same NativeAd twice.
         */
        fun release() {
            adView.removeFromParent()
            adView.destroy()
            nativeAd?.destroy()
            nativeAd = null
        }

        /**
         * The previously bound ad is destroyed before it is replaced; a missing icon passes null
         * to setImageDrawable, leaving the image empty.
         */
        fun bind(nativeAd: NativeAd) {
            this.nativeAd?.destroy()
            this.nativeAd = nativeAd

            adView.apply {
                (headlineView as TextView).text = nativeAd.headline
                (callToActionView as TextView).text = nativeAd.callToAction
                (iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)

                headline = nativeAd.headline
                body = nativeAd.body

                setNativeAd(nativeAd)
            }
        }

        fun getAdView() = adView
    }

    /**
     * Written only in onDestroy and read in showNativeAd on the UI thread.
     */
    private var destroyed = false

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        holder.release()
    }

    val adUnitId get() = adInfo.adIdValue

    override fun doLoad() {
        val adOptionsBuilder = NativeAdOptions.Builder()
        adOptionsBuilder.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
        val adOptions = adOptionsBuilder.build()

        val builder = AdLoader.Builder(context, adUnitId)
        builder.withNativeAdOptions(adOptions)
        builder.forNativeAd(::onNativeAdLoaded)
        builder.withAdListener(object : AdListener() {
            override fun onAdClicked() {
                reportAdClickOnce()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                logLoadFailed("error=$error")
                // True only for ERROR_CODE_NO_FILL, and any other code resets it to false; it is
                // set before onLoadFailed2 so that call sees the current value.
                adInfo.isNoFill = error.code == AdRequest.ERROR_CODE_NO_FILL
                onLoadFailed2()
            }
        })

        builder.build().loadAd(AdMobProvider.createAdRequest())
    }

    private fun onNativeAdLoaded(ad: NativeAd) {
        logAdLoadSuccess()

        // The response id may be null when responseInfo is absent, and it is passed on unchanged.
        val responseId = ad.responseInfo?.responseId
        setBidId(responseId)

        // View work happens on the UI thread whatever thread the loader callback runs on.
        runOnUiThread {
            showNativeAd(ad)
        }
    }

    private fun showNativeAd(ad: NativeAd) {
        // An ad that arrives after onDestroy is destroyed instead of being shown.
        if (destroyed) return ad.destroy()
        addAdViewIntoBannerView(holder.getAdView())
        holder.bind(ad)
        onLoadSucceeded()
    }
}
