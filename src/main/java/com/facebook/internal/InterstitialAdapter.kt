/*
 * Loads a Google Mobile Ads native ad and draws it as an in-game interstitial inside the banner
 * layout. doLoad starts an AdLoader. A loaded ad is logged, and its response id becomes the bid
 * id; then, on the UI thread, NativeAdHolder attaches its view once, binds the ad, and only after
 * that is the load reported. The view starts hidden, performShow styles it from a JSON string
 * passed as the first show argument, and onHide hides it again. The one holder is created lazily
 * and owns the view and the current NativeAd, both released by onDestroy.
 */
package com.facebook.internal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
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
import org.json.JSONObject

class InterstitialAdapter(data: AdInfo2): InGameAdapter(data) {

    /**
     * Owns the inflated NativeAdView, its button and media containers and the bound NativeAd; the
     * calls shown here reach it through runOnUiThread, except destroyAd.
     */
    private class NativeAdHolder(context: Context, rootView: ViewGroup) : LayoutStyler() {
        val adView: NativeAdView
        private val buttonView: RelativeLayout
        private val mediaContainer: RelativeLayout
        private var nativeAd: NativeAd? = null

        init {
            val inflater = LayoutInflater.from(context.applicationContext)
            // Inflated against rootView with attachToRoot false, so the view gets that parent's
            // layout params but is not added to it; attachTo adds it later.
            adView = inflater.inflate(R.layout.ad_admob_in_game_view, rootView, false) as NativeAdView
            with(adView){
                iconView = findViewById(R.id.in_game_icon)
                headlineView = findViewById(R.id.in_game_title)
                bodyView = findViewById(R.id.in_game_body)
                mediaView = findViewById(R.id.in_game_media)
                callToActionView = findViewById(R.id.in_game_call)

                // The button and media containers must exist in the layout, or the !! makes
                // construction throw.
                buttonView = findViewById<RelativeLayout>(R.id.in_game_button)!!
                mediaContainer = findViewById<RelativeLayout>(R.id.in_game_media_container)!!
            }
        }

        private fun refreshLayout(){
            adView.requestLayout()
        }

        fun attachTo(rootView: ViewGroup) {
            // indexOfChild returns -1 only when the view is not yet a child, so repeated loads add
            // it just once; a newly added view starts as GONE.
            val index = rootView.indexOfChild(adView)
            if(index == -1){
                rootView.addView(adView)
                adView.visibility = View.GONE
            }
        }

        fun hide(){
            adView.visibility = View.GONE
        }

        fun bindAd(nativeAd: NativeAd){
            // The previous NativeAd is destroyed before the new one replaces it, so only one is
            // held at a time.
            this.nativeAd?.destroy()
            this.nativeAd = nativeAd
            (adView.headlineView as TextView).text = nativeAd.headline
            (adView.bodyView as TextView).text = nativeAd.body
            (adView.callToActionView as TextView).text = nativeAd.callToAction
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            // setNativeAd registers the filled-in view with the SDK, after the text and icon are
            // set; a missing icon leaves a null drawable.
            adView.setNativeAd(nativeAd)
            adView.setOnClickListener(::onAdClick)
        }

        private fun onAdClick(view: View) {
        }

        fun applyJsonConfig(params: String) {
            try {
                val config = JSONObject(params)
                // Each named section of the config styles its own view through the inherited
                // applyStyle.
                applyStyle("view", config, adView)
                applyStyle("icon", config, adView.iconView!!)
                applyStyle("title", config, adView.headlineView!!)
                applyStyle("body", config, adView.bodyView!!)
                applyStyle("action", config, adView.callToActionView!!)
                applyStyle("button", config, buttonView)
                applyStyle("media", config, mediaContainer)
                (adView.headlineView as? TextView)?.setLines(1)
                (adView.bodyView as? TextView)?.maxLines = 2
            }catch (e: Exception){
                // Any failure here, including bad JSON or a null view hit by !!, hides the whole
                // ad view rather than leaving it half styled.
                e.printStackTrace()
                adView.visibility = View.GONE
            }
            // The relayout is posted to run after the current pass, whether or not styling
            // succeeded.
            adView.post {
                refreshLayout()
            }
        }

        fun destroyAd() {
            adView.removeFromParent()
            adView.destroy()
            nativeAd?.destroy()
        }
    }

    /**
     * Created on first use, which can be in onDestroy if no load or show has touched it.
     */
    private val holder by lazy { createHolder() }

    private fun createHolder() = NativeAdHolder(
        context, getBannerLayout()
    )

    override fun onHide() {
        super.onHide()
        // Hiding takes the ad that is currently on screen off it.
        runOnUiThread { hideHolder() }
    }

    private fun hideHolder() {
        holder.hide()
    }

    override fun doLoad() {
        val options = NativeAdOptions.Builder().apply {
            // AdChoices is placed in the top right corner of the native ad.
            setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
        }.build()
        val builder = AdLoader
            .Builder(context, adUnitId)
            .withNativeAdOptions(options)
            .apply {
            forNativeAd {
                onNativeAdLoaded(it)
            }
            withAdListener(object : AdListener() {

                override fun onAdClicked() {
                    notifyClicked()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    logLoadFailed("error=$loadAdError")
                    val code = loadAdError.code
                    // Only ERROR_CODE_NO_FILL counts as no fill; other errors clear the flag.
                    adData.isNoFill = code == AdRequest.ERROR_CODE_NO_FILL
                    notifyFailed()
                }
            })
        }
        val adLoader = builder.build()
        adLoader.loadAd(AdMobProvider.createAdRequest())
    }

    private val adUnitId: String
        get() = adInfo.adIdValue

    private val adData: AdInfo2
        get() = adInfo

    override fun onDestroy() {
        super.onDestroy()
        holder.destroyAd()
    }

    private fun notifyClicked() {
        reportAdClickOnce()
    }

    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        logAdLoadSuccess()
        val responseId = nativeAd.responseInfo?.responseId
        // The response id is null when responseInfo is absent, and it is passed on as the bid id
        // as it is.
        setBidId(responseId)
        runOnUiThread {
            bindNativeAd(nativeAd)
        }
    }

    /**
     * Load success is reported only after the view is attached and the ad is bound, all on the UI
     * thread.
     */
    private fun bindNativeAd(nativeAd: NativeAd) {
        holder.attachTo(getBannerLayout())
        val holder = this.holder
        holder.bindAd(nativeAd)
        onLoadSucceeded()
    }

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread { applyArgs(args) }
    }

    private fun applyArgs(args: Array<*>) {
        // Only the first argument is used, as text: with no arguments it becomes "null", which
        // JSONObject rejects, so the ad view ends up hidden.
        val placement = args.firstOrNull().toString()
        holder.applyJsonConfig(placement)
    }

    private fun notifyFailed() {
        onLoadFailed2()
    }

}
