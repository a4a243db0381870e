/*
 * Shows a Facebook native ad inside the app's own layout after a bidding step. doBid asks
 * FacebookBidder for a native-format bid. bidCallback keeps the returned bid and reports its
 * scaled price, and doLoad runs only after a successful bid, loading a NativeAd with that bid's
 * payload. When the ad loads, nativeListener binds it into InGameViewHolder on the UI thread.
 * performShow then styles the held view with JSON taken from the first argument. The bid kept in
 * bidWithNotification gets its win or loss notice in onBidResult, and onDestroy releases the view,
 * the bid and the ad together.
 */
package com.facebook.internal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.BidderTokenProvider
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat
import com.facebook.internal.plugin.R
import com.calbetor.lib.base.kotlin.runOnUiThread
import org.json.JSONObject

class FacebookInGameAd(data: AdInfo2) : InGameAdapter(data) {

    private var nativeAd: NativeAd? = null

    private var bidWithNotification: BidWithNotification? = null

    /**
     * Lazily inflated against the banner layout the first time it is used, then reused for every
     * later load.
     */
    val viewHolder: InGameViewHolder by lazy { InGameViewHolder(context, getBannerLayout()) }


    private val bidCallback = object : BidResponseCallback {

        override fun handleBidResponse(bid: BidWithNotification) {
            logBiddingSuccess()
            this@FacebookInGameAd.bidWithNotification = bid
            // The bid price is divided by 100 before it is reported.
            this@FacebookInGameAd.onBidSuccess(bid.price / 100)
        }

        override fun handleBidResponseFailure(msg: String?) {
            logBidFailed("error=$msg")
            // In debug mode a failed bid is still reported as a success with a price of 1.0, so
            // loading can go on without a real bid.
            if (FacebookAdapter.isDebugMode) {
                this@FacebookInGameAd.onBidSuccess(1.0)
            } else {
                this@FacebookInGameAd.onBidFailed2()
            }
        }

    }


    private val nativeListener = object : NativeAdListener {

        override fun onAdLoaded(ad: Ad?) {
            logAdLoadSuccess()
            // Success is reported first; binding is posted to the UI thread and reads the stored
            // nativeAd field, which doLoad assigns on the UI thread.
            this@FacebookInGameAd.onLoadSucceeded()
            runOnUiThread {
                this@FacebookInGameAd.nativeAd?.let { nativeAd ->
                    this@FacebookInGameAd.viewHolder.bindNativeAd(nativeAd)
                }
            }
        }

        override fun onError(ad: Ad?, e: AdError?) {
            logEvent("error=" + e?.errorCode + "," + e?.errorMessage)
            this@FacebookInGameAd.onLoadFailed2()
        }

        override fun onAdClicked(ad: Ad?) {
            this@FacebookInGameAd.reportAdClickOnce()
        }

        override fun onMediaDownloaded(p0: Ad?) {

        }

        override fun onLoggingImpression(p0: Ad?) {

        }

    }


    fun getAdUnitId(): String {
        // In debug mode a fixed prefix ending in '#' is put before the configured id; both the
        // bidder and the NativeAd use this same value.
        return if (FacebookAdapter.isDebugMode) "VID_HD_9_16_39S_APP_INSTALL#" + getAdInfo().adIdValue else getAdInfo().adIdValue
    }


    override fun isLoaded(): Boolean {
        if (super.isLoaded()) {
            val ad = nativeAd
            // The base state must agree, and the native ad must exist, be loaded and not be
            // invalidated.
            if (ad != null && ad.isAdLoaded && !ad.isAdInvalidated) {
                return true
            }
        }
        return false
    }


    override fun isBidEnabled() = true


    override fun doBid() {
        // Any earlier bid is cleared first, so a failed bid cannot leave a stale payload for
        // doLoad.
        bidWithNotification = null
        // The result of getFirstSegment on the unit id is passed as the bidder's first argument,
        // and the whole id is passed as the second.
        val bidMachineAdUnit = getAdUnitId().getFirstSegment()
        val bidderTokenProvider = BidderTokenProvider.getBidderToken(context)
        val facebookBidder = FacebookBidder.Builder(bidMachineAdUnit, getAdUnitId(), FacebookAdBidFormat.NATIVE, bidderTokenProvider).setTestMode(SettingsProvider.current().isDebug()).buildWithNotifier()
        facebookBidder.retrieveBidWithNotificationCompleted(bidCallback)
    }


    override fun doLoad() {
        // Loading needs a successful bid; without one it fails at once and creates no NativeAd.
        if (isBidSuccess().not()) {
            onLoadFailed2()
            return
        }
        runOnUiThread {
            // The previous ad is unregistered from its views and destroyed before a new one is
            // created.
            nativeAd?.unregisterView()
            nativeAd?.destroy()
            // attachTo adds the holder's root only if it is not already a child, so repeated loads
            // don't add it twice.
            viewHolder.attachTo(getBannerLayout())
            val nativeAd = NativeAd(context, getAdUnitId())
            val loadAdConfig = nativeAd.buildLoadAdConfig()
            loadAdConfig.withAdListener(nativeListener)
            // The bid payload is attached only when a bid is held; in debug mode after a failed
            // bid there is none, and a plain load is made.
            bidWithNotification?.let { loadAdConfig.withBid(it.payload) }
            nativeAd.loadAd(loadAdConfig.build())
            this@FacebookInGameAd.nativeAd = nativeAd
        }
    }


    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // The ad must be loaded and not invalidated at show time, because it can be invalidated
        // after isLoaded was checked.
        nativeAd.checkAndShowOrError({ isAdLoaded && isAdInvalidated.not() }, {
            runOnUiThread {
                // With no arguments the string is "null", which JSONObject rejects, so applyParams
                // hides the view.
                viewHolder.applyParams(args.firstOrNull().toString())
                notifyBidResult(true)
            }
        }) {
            onLoadFailed2()
        }
    }


    override fun onHide() {
        super.onHide()
        runOnUiThread {
            viewHolder.hide()
        }
    }


    override fun onBidResult(win: Boolean, price: Double?, reason: String?) {
        if (win) {
            // A win calls onRelease before the bid is notified.
            onRelease()
        }
        // The notice is sent only when a bid is held.
        bidWithNotification?.let { bid ->
            if (win) {
                bid.notifyWin()
            } else {
                bid.notifyLoss()
            }
        }
    }


    fun isInGameAd(): Boolean {
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        // The view holder is released first; it destroys the ad it was bound to and removes the
        // root from its parent.
        viewHolder.release()
        bidWithNotification = null
        nativeAd?.unregisterView()
        nativeAd?.destroy()
        nativeAd = null
    }


    /**
     * Holds one inflated in-game layout and the child views the ad fills in; the same holder is
     * reused across loads.
     */
    class InGameViewHolder(context: Context, parent: ViewGroup) : LayoutStyler() {

        /**
         * Inflated with the parent for layout params but not attached; attachTo adds it later.
         */
        private val rootLayout: RelativeLayout = LayoutInflater.from(context).inflate(R.layout.ad_fb_in_game_view, parent, false) as RelativeLayout

        private val iconView: MediaView = rootLayout.findViewById(R.id.in_game_icon)!!

        private val titleView: TextView = rootLayout.findViewById(R.id.in_game_title)!!

        private val bodyView: TextView = rootLayout.findViewById(R.id.in_game_body)!!

        private val mediaView: MediaView = rootLayout.findViewById(R.id.in_game_media)!!

        private val callView: TextView = rootLayout.findViewById(R.id.in_game_call)!!

        private val buttonLayout: RelativeLayout = rootLayout.findViewById(R.id.in_game_button)!!

        private val mediaContainer: RelativeLayout = rootLayout.findViewById(R.id.in_game_media_container)!!

        var nativeAd: NativeAd? = null


        fun attachTo(parent: ViewGroup) {
            // The root is added hidden, and it stays hidden until something makes it visible.
            if (parent.indexOfChild(rootLayout) == -1) {
                parent.addView(rootLayout)
                rootLayout.visibility = View.GONE
            }
        }


        fun release() {
            rootLayout.removeFromParent()
            nativeAd?.destroy()
            nativeAd = null
        }


        fun bindNativeAd(nativeAd: NativeAd) {
            this.nativeAd = nativeAd

            titleView.text = nativeAd.adHeadline
            bodyView.text = nativeAd.adBodyText
            callView.text = nativeAd.adCallToAction

            // An empty click listener makes the root clickable, so taps on it are consumed there
            // and not passed to views beneath.
            rootLayout.setOnClickListener { }

            // The click mode picks which views take ad clicks; mode 2 leaves it to the SDK
            when (AdManager2.priorityConfig.clickArea) {
                // Mode 1 registers title, body, icon, button and media as clickable.
                1 -> {
                    val clickableViews = mutableListOf<View>().also { list ->
                        list.add(titleView)
                        list.add(bodyView)
                        list.add(iconView)
                        list.add(buttonLayout)
                        list.add(mediaView)
                    }
                    nativeAd.registerViewForInteraction(rootLayout, mediaView, iconView, clickableViews)
                }

                2 -> {
                    nativeAd.registerViewForInteraction(rootLayout, mediaView, iconView)
                }

                // Modes 3 to 5 start from icon, button and media as clickable; mode 4 adds the
                // body, and mode 5 adds the title.
                3 -> {
                    nativeAd.registerViewForInteraction(rootLayout, mediaView, iconView, mutableListOf<View>().also { list ->
                        list.add(iconView)
                        list.add(buttonLayout)
                        list.add(mediaView)
                    })
                }

                4 -> {
                    nativeAd.registerViewForInteraction(rootLayout, mediaView, iconView, mutableListOf<View>().also { list ->
                        list.add(bodyView)
                        list.add(iconView)
                        list.add(buttonLayout)
                        list.add(mediaView)
                    })
                }

                5 -> {
                    nativeAd.registerViewForInteraction(rootLayout, mediaView, iconView, mutableListOf<View>().also { list ->
                        list.add(titleView)
                        list.add(iconView)
                        list.add(buttonLayout)
                        list.add(mediaView)
                    })
                }

                else -> {
                    // Any other mode leaves only the button area clickable.
                    nativeAd.registerViewForInteraction(rootLayout, mediaView, iconView, mutableListOf<View>().also { list ->
                        list.add(buttonLayout)
                    })
                }
            }
        }


        fun applyParams(params: String) {
            try {
                // Each key (view, icon, title, body, media, button, action) styles its matching
                // view through applyStyle.
                val style = JSONObject(params)
                applyStyle("view", style, rootLayout)
                applyStyle("icon", style, iconView)
                applyStyle("title", style, titleView)
                applyStyle("body", style, bodyView)
                applyStyle("media", style, mediaContainer)
                applyStyle("button", style, buttonLayout)
                applyStyle("action", style, callView)
                // The line limits are set after all the styling.
                titleView.setLines(1)
                bodyView.maxLines = 2
            } catch (e: Exception) {
                // Any failure, whether from bad JSON or from styling, hides the whole ad view
                // instead of showing a half-styled one.
                e.printStackTrace()
                rootLayout.visibility = View.GONE
            }
        }


        fun hide() {
            rootLayout.visibility = View.GONE
        }

    }

}
