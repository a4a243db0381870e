/*
 * Sealed set of ad events: an ad shown, a view error with its code, and a click with optional URL
 * and tracking data.
 */
package io.oblatec.internal.ad

import io.oblatec.internal.error.WebView2
import io.oblatec.internal.tracking.TrackingData

internal sealed class AdEvent {

    data class AdShown(val webView: WebView2) : AdEvent()

    data class ViewError(val webView: WebView2, val errorCode: Int) : AdEvent()

    data class ViewClicked(val url: String?, val trackingData: TrackingData? = null) : AdEvent()
}
