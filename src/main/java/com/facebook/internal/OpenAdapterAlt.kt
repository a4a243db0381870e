/*
 * Keeps all FacebookNativeAdLoader loading and showing but reports the Open ad type.
 */
package com.facebook.internal

class OpenAdapterAlt(data: AdInfo2): FacebookNativeAdLoader(data) {

    override fun getAdType() = AdType.Open

}
