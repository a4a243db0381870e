/*
 * Reads the system Resources display metrics and copies the pixel width, pixel height and density
 * into a plain data class, which AdInfoCache uses as the banner size.
 */
package io.oblatec.internal.ad

import android.content.res.Resources

internal interface DisplayMetricsProvider {

    fun getDisplayMetrics(): DisplayMetrics

    data class DisplayMetrics(val widthPixels: Int, val heightPixels: Int, val density: Float)

    class DisplayMetricsProviderImpl : DisplayMetricsProvider {

        override fun getDisplayMetrics(): DisplayMetrics {
            val metrics = Resources.getSystem().displayMetrics
            return DisplayMetrics(
                widthPixels = metrics.widthPixels,
                heightPixels = metrics.heightPixels,
                density = metrics.density
            )
        }
    }
}
