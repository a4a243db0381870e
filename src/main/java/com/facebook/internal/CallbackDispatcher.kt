/*
 * Passes each TimerTools tick on to registered ad listeners. Online listeners tick only while the
 * bridge reports online play, and offline listeners tick only while the dispatcher is not
 * suspended.
 */
package com.facebook.internal

import com.plugin.analytics.SDKBridge
import com.calbetor.lib.base.OnCallBackListener
import com.calbetor.lib.base.TimerTools

object CallbackDispatcher: OnCallBackListener {

    private val onlineListeners = mutableListOf<AdLifecycleListener>()
    private val offlineListeners = mutableListOf<AdLifecycleListener>()
    private var suspended = false

    fun setSuspended(value: Boolean) {
        suspended = value
    }

    fun startPolling() {
        TimerTools.startTimer(this)
    }

    /**
     * Synchronized with the add and clear methods so the lists cannot change during iteration;
     * runCatching keeps one failing listener from stopping the rest.
     */
    @Synchronized
    override fun onCallBack(msg: String?) {
        if (SDKBridge.isOnLinePlay()) {
            onlineListeners.forEach {
                runCatching { it.onOnlineTick() }
            }
        }

        if (!suspended) {
            offlineListeners.forEach {
                runCatching { it.onTick() }
            }
        }
    }

    @Synchronized
    fun addOfflineListener(listener: AdLifecycleListener) {
        // A listener is never added twice to the same list.
        if (!offlineListeners.contains(listener)) {
            offlineListeners.add(listener)
        }
    }

    @Synchronized
    fun addOnlineListener(listener: AdLifecycleListener) {
        if (!onlineListeners.contains(listener)) {
            onlineListeners.add(listener)
        }
    }

    @Synchronized
    fun clearListeners() {
        offlineListeners.clear()
        onlineListeners.clear()
    }

}
