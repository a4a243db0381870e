/*
 * Gives ad failures a closed set of kinds, each pairing a number with a fixed message. Each
 * subclass defaults its own number, which a caller may replace, and passes it up as code.
 */
package io.oblatec.internal.error

sealed class AdError2(val code: Int, val message: String) {

    /**
     * A replaced errorCode also becomes code, so NoAds(42).code is 42 while message stays "No
     * ads".
     */
    data class NoAds(val errorCode: Int = 8010) : AdError2(errorCode, "No ads")

    data class NoInventory(val errorCode: Int = 8004) :
        AdError2(errorCode, "No ad inventory")

    data class NoSuitableAdSize(val errorCode: Int = 8011) :
        AdError2(errorCode, "No suitable ad size")

    data class Timeout(val errorCode: Int = 8013) : AdError2(errorCode, "Timeout")

    data class Unknown(val errorCode: Int = 8003) : AdError2(errorCode, "Unknown")

    data class UnknownHost(val errorCode: Int = 8001) : AdError2(errorCode, "Unknown host")

    data class NetworkNotAvailable(val errorCode: Int = 8054) :
        AdError2(errorCode, "Network not available")

    data class ViewSizeNotSet(val errorCode: Int = 8012) :
        AdError2(errorCode, "Ad size not set")

    data class LoadAfterRelease(val errorCode: Int = 8006) :
        AdError2(errorCode, "Load called after released")

    data class NoError(val errorCode: Int = 0) :
        AdError2(errorCode, "Unknown error")

    /**
     * Custom has no defaults; both values come from the caller.
     */
    data class Custom(val errorCode: Int, val errorMessage: String) : AdError2(errorCode, errorMessage)
}
