/*
 * Gives every ad adapter the app context and current activity from AdContextHolder, plus the
 * shared banner container. It also settles the lifecycle members that both AdLifecycleListener and
 * LifecycleObserver declare. Each lifecycle override forwards only to LifecycleObserver's version,
 * and onDismiss does nothing.
 */
package com.facebook.internal

import android.app.Activity
import android.content.Context
import android.widget.RelativeLayout

abstract class BaseAdAdapter : AdLifecycleListener, LifecycleObserver {

    val context: Context
        get() = AdContextHolder.adContext

    val activity: Activity
        get() = AdContextHolder.currentActivity

    fun getBannerLayout(): RelativeLayout {
        // Throws when AdManager2.bannerContainer is still null, so it may be called only after
        // init.
        AdManager2.bannerContainer?.let { return it }
        throw RuntimeException("call init before use ad")
    }

    override fun onDismiss() {
        // do nothing
    }

    /**
     * Both parents declare these members, so each call names LifecycleObserver as the one to
     * use.
     */
    override fun dispatchEvent(event: AdErrorInfo) {
        super<LifecycleObserver>.dispatchEvent(event)
    }

    override fun onStart() {
        super<LifecycleObserver>.onStart()
    }

    override fun onResume() {
        super<LifecycleObserver>.onResume()
    }

    override fun onPause() {
        super<LifecycleObserver>.onPause()
    }

    override fun onStop() {
        super<LifecycleObserver>.onStop()
    }

    override fun onDestroy() {
        super<LifecycleObserver>.onDestroy()
    }

}
