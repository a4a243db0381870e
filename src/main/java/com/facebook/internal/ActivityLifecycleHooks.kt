/*
 * A headless fragment is attached to an activity under a fixed tag. It forwards the activity's
 * start, resume, pause, stop and destroy callbacks to registered AdCleanable listeners as
 * AdErrorInfo values. getOrCreateWatcher reuses the fragment already added under that tag, or adds
 * a new one. On destroy, listeners get the event and the set is then emptied.
 */
package com.facebook.internal

import android.app.Activity
import android.app.Fragment

internal class ActivityLifecycleHooks : Fragment() {
    /**
     * Insertion-ordered set, so a listener added twice is kept once and events reach listeners in
     * the order they were added.
     */
    private var listeners: MutableSet<AdCleanable> = LinkedHashSet()
    override fun onDestroy() {
        super.onDestroy()
        val i = listeners.iterator()
        while (i.hasNext()) {
            i.next().dispatchEvent(AdErrorInfo.OnDestroy)
        }
        // Emptied after dispatch so the destroyed fragment keeps no references to the listeners.
        listeners.clear()
    }

    override fun onPause() {
        super.onPause()
        val i = listeners.iterator()
        while (i.hasNext()) {
            i.next().dispatchEvent(AdErrorInfo.OnPause)
        }
    }

    override fun onResume() {
        super.onResume()
        val i = listeners.iterator()
        while (i.hasNext()) {
            i.next().dispatchEvent(AdErrorInfo.OnResume)
        }
    }

    override fun onStart() {
        super.onStart()
        val i = listeners.iterator()
        while (i.hasNext()) {
            i.next().dispatchEvent(AdErrorInfo.OnStart)
        }
    }

    override fun onStop() {
        super.onStop()
        val i = listeners.iterator()
        while (i.hasNext()) {
            i.next().dispatchEvent(AdErrorInfo.OnStop)
        }
    }

    companion object {
        fun getOrCreateWatcher(activity: Activity): ActivityLifecycleHooks {
            val manager = activity.fragmentManager
            // `as?` gives null both when no fragment has the tag and when a fragment of another
            // type holds it, and either case creates a new watcher.
            var watcher = manager.findFragmentByTag("plugin.ad.lifecycle.watcher") as? ActivityLifecycleHooks
            if (watcher == null) {
                watcher = ActivityLifecycleHooks()
                manager.beginTransaction().add(
                    watcher,
                    "plugin.ad.lifecycle.watcher"
                ).commitAllowingStateLoss()
            }

            return watcher
        }

        fun addListener(activity: Activity, listener: AdCleanable) {
            // The listener receives events from this fragment until onDestroy clears the set.
            getOrCreateWatcher(activity).listeners.add(listener)
        }
    }
}
