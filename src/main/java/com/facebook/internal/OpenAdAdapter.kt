/*
 * Reuses AmazonFetcher for app-open ads and changes only the reported type.
 */
package com.facebook.internal

class OpenAdAdapter(data: AdInfo2) : AmazonFetcher(data) {

    override val type: AdType = AdType.Open

}
