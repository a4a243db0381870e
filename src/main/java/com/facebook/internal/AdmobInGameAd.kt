/*
 * Loads an AdMob native ad and shows it as an in-game unit inside the banner layout. doLoad builds
 * an AdLoader whose load callback records the response id and then, on the UI thread, attaches the
 * holder's view hidden and binds the ad before reporting success; a load error records whether it
 * was a no-fill and reports failure. performShow styles the view from a JSON string in the first
 * argument, onHide hides it, and onDestroy detaches and destroys both the view and the ad. The
 * lazily built AdViewHolder owns the inflated NativeAdView and the currently bound NativeAd.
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

class AdmobInGameAd(data: AdInfo2) : InGameAdapter(data) {
    /**
     * Built on first access, which inflates the layout; if nothing touched it before onDestroy,
     * that call inflates a view only to release it.
     */
    private val adViewLazy by lazy {
        AdViewHolder(context, getBannerLayout())
    }
    private val viewHolder: AdViewHolder get() = adViewLazy
    override fun onHide() {
        super.onHide()
        runOnUiThread {
            viewHolder.hide()
        }
    }

    override fun doLoad() {
        // Puts the AdChoices marker in the top-right corner of the native ad view.
        val options = NativeAdOptions.Builder().run {
            setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            build()
        }


        val builder = AdLoader.Builder(context, getAdUnitId()).run {
            withNativeAdOptions(options)
            forNativeAd { nativeAd ->
                // 当原生广告被加载时的回调
                val adapter = this@AdmobInGameAd
                adapter.onNativeAdLoaded(nativeAd)
            }
            withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    reportAdClickOnce()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // 当广告加载失败时的回调
                    logLoadFailed("error=$error")
                    // Any other error code sets the flag to false, so a later failure clears an
                    // earlier no-fill.
                    adInfo.isNoFill = error.code == AdRequest.ERROR_CODE_NO_FILL
                    onLoadFailed2()
                }
            })

            build()
        }

        // 使用这个构建器对象来加载新的原生广告
        val adRequest = GoogleAdProvider.createRequest()
        builder.loadAd(adRequest)
    }

    private fun getAdUnitId(): String {
        return adInfo.adIdValue
    }


    override fun performShow(args: Array<*>) {
        super.performShow(args)
        runOnUiThread {

            // The first argument is turned into text; a missing argument becomes the string
            // "null", which isn't a JSON object, so applyLayoutParams hides the view.
            viewHolder.applyLayoutParams(args.firstOrNull().toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewHolder.release()
    }

    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        logAdLoadSuccess()
        // responseInfo may be null, in which case a null id is passed on.
        setBidId(nativeAd.responseInfo?.responseId)
        // Binding touches views, so it is posted to the UI thread, and onLoadSucceeded fires only
        // after the views hold the new ad.
        runOnUiThread {
            bindNativeAd(nativeAd)
        }
    }

    private fun bindNativeAd(nativeAd: NativeAd) {
        viewHolder.attachTo(getBannerLayout())
        viewHolder.bindNativeAd(nativeAd)
        onLoadSucceeded()
    }


    class AdViewHolder(
        context: Context,
        rootView: ViewGroup
    ) : LayoutStyler() {
        /**
         * Inflated with rootView as parent but without attaching, so the layout params resolve
         * while adding is left to attachTo.
         */
        private val adView: NativeAdView =
            LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.ad_admob_in_game_view, rootView, false) as NativeAdView
        /**
         * The !! makes a layout without these containers fail here, at construction.
         */
        private val buttonContainer = adView.findViewById<RelativeLayout>(R.id.in_game_button)!!
        private val mediaContainer =
            adView.findViewById<RelativeLayout>(R.id.in_game_media_container)!!
        private var nativeAd: NativeAd? = null

        /**
         * Registering the asset views lets NativeAdView tie them to the bound ad, for example so
         * clicks on the call-to-action count.
         */
        init {
            adView.apply {
                iconView = findViewById(R.id.in_game_icon)
                headlineView = findViewById(R.id.in_game_title)
                bodyView = findViewById(R.id.in_game_body)
                mediaView = findViewById(R.id.in_game_media)
                callToActionView = findViewById(R.id.in_game_call)
            }
        }

        /**
         * A view that is already a child is left alone, so repeated loads reuse one view; a newly
         * added view starts GONE until styled.
         */
        fun attachTo(rootView: ViewGroup) {
            val index = rootView.indexOfChild(adView)
            if (index == -1) {
                rootView.addView(adView)
                adView.visibility = View.GONE
            }
        }

        /**
         * The view goes before the ad, and nativeAd is nulled so a later bind won't destroy the
         * same ad twice.
         */
        fun release() {
            //parent移除adView
            adView.removeFromParent()

            adView.destroy()
            nativeAd?.destroy()
            nativeAd = null
        }

        fun bindNativeAd(nativeAd: NativeAd) {
            //资源替换后,需要销毁资源
            this.nativeAd?.destroy()
            this.nativeAd = nativeAd
            (adView.headlineView as TextView).text = nativeAd.headline
            (adView.bodyView as TextView).text = nativeAd.body
            (adView.callToActionView as TextView).text = nativeAd.callToAction
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon?.drawable
            )
            // Called after the text and icon are filled, so the view is registered with an ad
            // whose assets are already shown.
            adView.setNativeAd(nativeAd)

            adView.setOnClickListener { view: View -> this.onClick(view) }
        }

        // Clicks on the ad container itself are ignored.
        private fun onClick(view: View) {
        }

        fun applyLayoutParams(params: String) {
            try {
                val json = JSONObject(params)
                // Each call pairs one key of the JSON with one view; how the style is applied is
                // left to applyStyle.
                applyStyle("view", json, adView)
                applyStyle("icon", json, adView.iconView!!)
                applyStyle("title", json, adView.headlineView!!)
                applyStyle("body", json, adView.bodyView!!)
                applyStyle("action", json, adView.callToActionView!!)
                applyStyle("button", json, buttonContainer)
                applyStyle("media", json, mediaContainer)
                (adView.headlineView as? TextView)?.setLines(1)
                (adView.bodyView as? TextView)?.maxLines = 2
            } catch (e: Exception) {
                // Bad JSON or a missing asset view leaves the whole ad hidden rather than
                // half-styled.
                e.printStackTrace()
                adView.visibility = View.GONE
            }
        }

        fun hide() {
            adView.visibility = View.GONE
        }

    }

}
