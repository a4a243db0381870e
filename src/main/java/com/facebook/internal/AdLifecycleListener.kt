package com.facebook.internal

/** Hears the plug-in's tick of about a second. */
interface AdLifecycleListener {
    /**
     * Called once per tick; the other methods default to doing nothing.
     */
    fun onTick()

    /** A tick while the player is online. */
    fun onOnlineTick() {}

    fun start() {}

    fun onDismiss() {}
}
