/*
 * Shows a native banner ad won through a header bid. doBid requests a bid from the bidding kit on
 * the UI thread, and a successful response stores the bid and records its price. doLoad is allowed
 * only after a successful bid; it puts the view holder's layout into the container and loads a new
 * NativeBannerAd with the bid payload. When the ad loads, BannerViewHolder fills its texts, adds
 * the ad options view and registers the clickable views. Each clear while the banner is showing
 * counts an impression, which can swap the title.
 */
package com.facebook.internal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.BidderTokenProvider
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat
import com.facebook.internal.plugin.R
import com.calbetor.lib.base.kotlin.runOnUiThread

class FacebookNativeBanner(data: AdInfo2) : BannerAdView(data) {
    private val lazyViewHolder by lazy { createViewHolder() }
    private var nativeBannerAd: NativeBannerAd? = null
    private var bid: BidWithNotification? = null

    override fun doBid() {
        runOnUiThread { requestBid() }
    }

    override fun isBidEnabled() = true

    override fun doLoad() {
        // A load runs only after a successful bid; otherwise it fails at once without touching the
        // SDK.
        if (!isBidSuccess()) {
            onLoadFailed2()
            return
        }

        runOnUiThread { bindNativeBanner() }
    }

    override fun onAdReady2() {
        super.onAdReady2()

        // Once the ad is ready, the bid is reported as won, and the layout request is posted so it
        // runs after the current work on the container's queue.
        notifyBidResult(true)
        container.post { requestLayoutOfBanner() }
    }

    override fun onBidResult(won: Boolean, price: Double?, reason: String?) {
        if (won) {
            onRelease()
        }

        bid?.apply {
            if (won) {
                notifyWin()
            } else {
                notifyLoss()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Impressions are counted only while the banner is showing.
        if (isShowing()) {
            viewHolder.onImpression()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        bid = null
        viewHolder.releaseLayout()

        nativeBannerAd?.apply { unregisterView() }
        nativeBannerAd?.destroy()
        nativeBannerAd = null
    }

    val placementId: String
        get() = if (FacebookAdapter.isDebugMode) "IMG_16_9_LINK#" + getAdInfo().adIdValue else getAdInfo().adIdValue

    val viewHolder: BannerViewHolder
        get() = lazyViewHolder

    private inner class BidResponseHandler : BidResponseCallback {
        override fun handleBidResponse(bid: BidWithNotification) {
            logBiddingSuccess()
            setBid(bid)
            // The bid price is divided by 100 before being recorded, e.g. 250.0 becomes 2.5.
            setPrice(bid.price / 100)
        }

        override fun handleBidResponseFailure(error: String?) {
            logBidFailed("error=$error")
            // In debug mode a failed bid is recorded as a price of 1.0 instead of being reported
            // as a bid failure.
            if (FacebookAdapter.isDebugMode) {
                setPrice(1.0)
            } else {
                notifyError()
            }
        }
    }

    private val bidCallback = BidResponseHandler()
    private val adListener = NativeBannerListener()

    private inner class NativeBannerListener : NativeAdListener {
        override fun onError(ad: Ad?, error: AdError?) {
            logLoadFailed("error=${error?.errorCode},${error?.errorMessage}")
            handleLoadFailed()
        }

        override fun onAdClicked(ad: Ad?) {
            notifyClicked()
        }

        override fun onMediaDownloaded(ad: Ad?) = Unit

        override fun onLoggingImpression(ad: Ad?) = Unit

        override fun onAdLoaded(ad: Ad) {
            logAdLoadSuccess()
            // Success is reported before binding, and binding moves to the UI thread because it
            // touches views.
            notifyLoaded()
            runOnUiThread { bindAd(ad) }
        }

        private fun bindAd(ad: Ad) {
            viewHolder.bindAd(ad as NativeBannerAd)
        }
    }

    private fun FacebookNativeBanner.handleLoadFailed() = onLoadFailed2()
    private fun FacebookNativeBanner.notifyClicked() = reportAdClickOnce()
    private fun FacebookNativeBanner.notifyError() = onBidFailed2()
    private fun FacebookNativeBanner.notifyLoaded() = onLoadSucceeded()
    private fun FacebookNativeBanner.requestLayoutOfBanner() = container.requestLayout()

    /**
     * Holds the inflated banner layout and the texts of the bound ad; the layout is inflated once,
     * when the holder is created, and reused for each ad.
     */
    class BannerViewHolder(context: Context, rootView: ViewGroup) {
        var impressionCount = 0
        var boundAd: NativeBannerAd? = null
        var headline = ""
        var bodyText = ""

        private val layout = LayoutInflater.from(context)
            .inflate(R.layout.ad_fb_banner_view, rootView, false) as NativeAdLayout
        private val adTop = layout.findViewById<RelativeLayout>(R.id.native_ad_top)!!
        private val adIcon = layout.findViewById<MediaView>(R.id.native_ad_icon)!!
        private val titleView = layout.findViewById<TextView>(R.id.native_ad_title)!!
        private val ctaView = layout.findViewById<TextView>(R.id.native_ad_btn)!!

        val adLayout: NativeAdLayout
            get() = layout
        
        fun bindAd(nativeAd: NativeBannerAd) {
            boundAd = nativeAd

            titleView.text = nativeAd.adHeadline
            ctaView.text = nativeAd.adCallToAction

            // An empty listener makes the whole layout clickable, so taps outside the registered
            // views land on it.
            layout.setOnClickListener {}

            addAdOptions(nativeAd)

            headline = nativeAd.adHeadline ?: ""
            bodyText = nativeAd.adBodyText ?: ""

            // The configured click mode decides which views are clickable
            val clickableViews = ArrayList<View>()
            // Values 1 and 5 make the icon, title and button clickable, 2 the whole top row, 3 and
            // 4 the icon and button, and any other value only the button.
            when (AdManager2.priorityConfig.clickArea) {
                1 -> clickableViews.addAll(setOf(adIcon, titleView, ctaView))
                2 -> clickableViews.add(adTop)
                3 -> clickableViews.addAll(setOf(adIcon, ctaView))
                4 -> clickableViews.addAll(setOf(adIcon, ctaView))
                5 -> clickableViews.addAll(setOf(adIcon, titleView, ctaView))
                else -> clickableViews.add(ctaView)
            }

            nativeAd.registerViewForInteraction(layout, adIcon, clickableViews)
        }

        fun onImpression() {
            impressionCount++
            if (impressionCount >= AppConfig.delayToChangeText) {
                runOnUiThread { refreshButtonText() }
            }
        }

        private fun refreshButtonText() {
            val currentText = titleView.text.toString()
            // Toggles the title view: text equal to the headline becomes the body text, and any
            // other text becomes the headline, so repeated calls alternate.
            titleView.text = if (currentText == headline) bodyText else headline
        }

        private fun addAdOptions(ad: NativeBannerAd) {
            // Any options view left from a previous ad is removed first, so rebinding does not
            // stack them.
            val optionsView = adTop.children.firstOrNull { it is AdOptionsView }
            adTop.removeView(optionsView)

            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            params.setMargins(0, 0, 0, 0)

            val adOptions = AdOptionsView(
                layout.context, ad, layout,
                AdOptionsView.Orientation.VERTICAL, 10
            )
            adTop.addView(adOptions, params)
            adOptions.bringToFront()
        }

        fun releaseLayout() {
            layout.removeFromParent()
        }
    }
    
    private fun FacebookNativeBanner.requestBid() {
        // The previous bid is cleared before a new request, so a failed request leaves no stale
        // payload for the next load.
        bid = null
        // The value that getFirstSegment takes from placementId is passed to the bidder as the app
        // id.
        val appId = placementId.getFirstSegment()
        BidderTokenProvider.getBidderToken(context).let { token ->
            val builder = FacebookBidder.Builder(
                appId, placementId, FacebookAdBidFormat.NATIVE_BANNER, token
            )
                .setTestMode(SettingsProvider.current().isTestMode())
                .buildWithNotifier()
            builder.retrieveBidWithNotificationCompleted(bidCallback)
        }
    }

    private fun FacebookNativeBanner.bindNativeBanner() {
        nativeBannerAd?.unregisterView()
        nativeBannerAd?.destroy()

        addAdViewIntoBannerView(viewHolder.adLayout, SettingsProvider.current().useAdaptiveBanner())

        nativeBannerAd = NativeBannerAd(context, placementId).apply {
            val builder = buildLoadAdConfig().withAdListener(adListener)
            // The bid payload is attached only when a bid is stored.
            bid?.let { builder.withBid(it.payload) }
            loadAd(builder.build())
        }
    }

    private fun FacebookNativeBanner.createViewHolder() =
        BannerViewHolder(context, container)

    private fun FacebookNativeBanner.setPrice(price: Double) = onBidSuccess(price)

    private fun FacebookNativeBanner.setBid(bid: BidWithNotification) {
        this.bid = bid
    }
}
