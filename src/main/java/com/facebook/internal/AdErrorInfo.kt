package com.facebook.internal

/** An event of the game Activity's lifecycle, as the plug-in passes it on. */
enum class AdErrorInfo {
    /**
     * In lifecycle order, from start to destroy.
     */
    OnStart, OnResume, OnPause, OnStop, OnDestroy
}
