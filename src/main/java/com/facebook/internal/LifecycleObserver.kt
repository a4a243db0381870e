/*
 * Routes each lifecycle event from dispatchEvent to a matching hook whose default does nothing, so
 * implementers override only the hooks they need.
 */
package com.facebook.internal

interface LifecycleObserver : AdCleanable {

    override fun dispatchEvent(event: AdErrorInfo) {
        when (event) {
            AdErrorInfo.OnStart -> onStart()
            AdErrorInfo.OnResume -> onResume()
            AdErrorInfo.OnPause -> onPause()
            AdErrorInfo.OnStop -> onStop()
            AdErrorInfo.OnDestroy -> onDestroy()
        }
    }

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroy() {}
}
