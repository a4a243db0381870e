/*
 * Writes log lines only in debug mode, through SDKInfo, with "AD" always first in the tag list,
 * ahead of the caller's tags.
 */
package com.facebook.internal

import com.calbetor.lib.base.SDKInfo

object AdLogger {
    fun logAdDebug(tags: List<String> = emptyList(), message: Any?) {
        if (!DebugSettings.isDebug) {
            return
        }

        val adTags = mutableListOf<String>()
        adTags.add("AD")
        adTags.addAll(tags)
        SDKInfo.dInternal(adTags, message)
    }
}
