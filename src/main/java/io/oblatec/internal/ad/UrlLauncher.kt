package io.oblatec.internal.ad

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Launches a URL based on it's scheme using the appropriate intent
 */
internal interface UrlLauncher {
    /**
     * Launches a URL based on it's scheme using the appropriate intent
     *
     * @param activity activity that is required for launching external URL
     * @param url URL to be handled
     */
    fun launchUrl(activity: Activity, url: String)

    /**
     * Default implementation of the UrlLauncher
     */
    class DefaultUrlLauncher : UrlLauncher {
        override fun launchUrl(activity: Activity, url: String) {
            if (url.isNotEmpty()) {
                try {
                    var uri = Uri.parse(url)
                    // Any scheme other than http or https, such as a deep link, is treated as a
                    // native intent; a URL with no scheme is not.
                    val isNativeIntent = uri.scheme != null &&
                        uri.scheme != "http" && uri.scheme != "https"
                    // A URL with no scheme gets http prefixed, so "example.com" opens as a web
                    // page.
                    if ((uri.scheme == null) || uri.scheme.isNullOrEmpty()) {
                        uri = Uri.parse("http://$url")
                    }
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Only web URLs get NEW_TASK with CLEAR_TASK, which starts the browser in a
                    // fresh task cleared of earlier activities.
                    if (!isNativeIntent) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    activity.startActivity(intent)
                } catch (_: ActivityNotFoundException) {
                }
            }
        }
    }
}
