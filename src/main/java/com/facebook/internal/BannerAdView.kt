/*
 * Base for banner ads that shows a network's view inside a lazily built RelativeLayout container
 * placed in the banner layout. Subclasses put their view in the container with
 * addAdViewIntoBannerView or addAdViewWithSize. performShow then checks that the ad is loaded and
 * the container has a child; if so, it reports the show and pins the container to the top or
 * bottom on the UI thread, otherwise it reports a load failure. A flag set on load success lets
 * onShown report once per load; hiding removes the container, and destroying also empties it.
 */
package com.facebook.internal

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.calbetor.lib.base.kotlin.runOnUiThread

abstract class BannerAdView(data: AdInfo2) : BaseAd(data) {
    override fun getAdType() = AdType.Banner

    private val containerLazy by lazy { RelativeLayout(context) }
    protected val container: RelativeLayout
        get() = containerLazy

    override fun onHide() {
        super.onHide()
        runOnUiThread {
            getBannerLayout().removeView(container)
        }
    }

    protected open fun isShowing(): Boolean {
        return container.parent != null && container.visibility == View.VISIBLE
    }


    protected open fun onAdReady2() {

    }

    protected fun getFirstStringArg(args: Array<*>): String {
        val first = args.firstOrNull()
        // A missing or non-string first argument gives "none", which matches neither top nor
        // bottom.
        return if (first is String) first else "none"
    }


    override fun onCleared() {
        super.onCleared()
        isLoadedAndFresh()
    }

    protected fun setPosition(position: String) {
        // runCatching swallows any error from the layout calls, so a failed placement is silent.
        runCatching {
            // Matching is by substring: "top_center" gives ALIGN_PARENT_TOP TRUE and 0 for bottom,
            // which clears that rule; a string with both words sets both rules.
            val topAlign = if (position.contains("top")) RelativeLayout.TRUE else 0
            val bottomAlign = if (position.contains("bottom")) RelativeLayout.TRUE else 0

            // An attached container keeps its size and only has its rules changed; otherwise it is
            // added full width at the configured banner height.
            if (getBannerLayout().indexOfChild(container) != -1) {
                // widthPx, heightPx 直接从layoutParams中取
                val params = container.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, topAlign)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, bottomAlign)
            } else {
                val widthPx = ViewGroup.LayoutParams.MATCH_PARENT
                val heightPx = AppConfig.adaptiveBannerSize
                val params = RelativeLayout.LayoutParams(widthPx, heightPx)
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, topAlign)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, bottomAlign)
                getBannerLayout().addView(container, params)
            }
        };
    }

    override fun onLoadSucceeded() {
        super.onLoadSucceeded()
        // Arms onShown for exactly one report per successful load.
        setShown(true);
    }

    override fun onShown() {
        if (isShown()) {
            super.onShown()
            // Disarms after reporting, so showing again without a new load reports nothing.
            setShown(false);
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        container.removeFromParent()
        container.removeAllViews()
    }


    override fun getLoadTimeout(): Long {
        return AppConfig.discardBannerMs
    }

    override fun performShow(args: Array<*>) {
        renderArgs(args)
    }

    private fun applyArgs(args: Array<*>) {
        onShown()
        //BannerAdView自己处理位置
        setPosition(getFirstStringArg(args))
        onAdReady2()
    }

    protected fun renderArgs(args: Array<*>) {
        // An empty container means the subclass never added its view, so a loaded ad is still
        // treated as a failure.
        val ready = isLoaded() && container.childCount != 0
        if (ready) {
            runOnUiThread { applyArgs(args) }
        } else {
            onLoadFailed2()
        }
    }

    protected fun addAdViewIntoBannerView(adView: View?, adaptive: Boolean = false) {
        val width = if (adaptive) {
            // Capped at the screen width: at 3x density 320dp is 960px, so a 1080px screen gets
            // 960 and a 720px screen gets 720.
            minOf(320.dpToPx(), context.screenWidthPx)
        } else ViewGroup.LayoutParams.WRAP_CONTENT
        addAdViewWithSize(adView, width, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    protected fun addAdViewWithSize(adView: View?, width: Int, height: Int) {
        if (adView == null) return

        // Adding a view that is already present only resizes it; a new view is centred in the
        // container.
        if (container.indexOfChild(adView) != -1) {
            val params = adView.layoutParams
            params.width = width
            params.height = height
            container.requestLayout()
        } else {
            val params = RelativeLayout.LayoutParams(width, height)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            container.addView(adView, params)
        }
    }
}
