package com.facebook.internal

import android.app.Activity
import android.content.Context
import android.widget.RelativeLayout

/**
 * Context and activity are read fresh from AdContextHolder on each access rather than stored.
 */
abstract class BaseAdAdapter : AdLifecycleListener, AdLifecycleObserver {

    val context: Context
        get() = AdContextHolder.getAppContext()

    val activity: Activity
        get() = AdContextHolder.getCurrentActivity()

    /**
     * Throws when no banner container is registered, which means the ad setup has not run yet.
     */
    fun getBannerLayout(): RelativeLayout {
        AdManager.getBannerContainer()?.let { return it }
        throw RuntimeException("call init before use ad")
    }

    override fun onDismiss() {
        // do nothing
    }

    /**
     * Both parents declare these members, so each call names AdLifecycleObserver as the one to
     * use.
     */
    override fun dispatchEvent(event: AdErrorInfo) {
        super<AdLifecycleObserver>.dispatchEvent(event)
    }

    override fun onActivityStart() {
        super<AdLifecycleObserver>.onActivityStart()
    }

    override fun onResume() {
        super<AdLifecycleObserver>.onResume()
    }

    override fun onPause() {
        super<AdLifecycleObserver>.onPause()
    }

    override fun onActivityStop() {
        super<AdLifecycleObserver>.onActivityStop()
    }

    override fun onDestroy() {
        super<AdLifecycleObserver>.onDestroy()
    }

}
