/** Stand-in for AndroidX Core (androidx.core.view), which is not served here: the children of a ViewGroup. */
package androidx.core.view

import android.view.View
import android.view.ViewGroup
import standin.StandIn

val ViewGroup.children: Sequence<View>
    get() {
        StandIn.log("androidx", "ViewGroup.children")
        return (0 until childCount).asSequence().map { getChildAt(it) }
    }
