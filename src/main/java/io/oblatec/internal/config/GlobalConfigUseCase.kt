/*
 * Fetches the global configuration from the SDK API, sending the app key, bundle id, current
 * attribute map, device volume string and retry count. The outcome is wrapped as a Success or
 * Failure, passed through network error transformation, then handed to the base use case's result
 * handling.
 */
package io.oblatec.internal.config

import android.media.AudioManager
import io.oblatec.internal.attributes.AttributeProvider
import io.oblatec.internal.di.AppKeyHolder
import io.oblatec.internal.error.ApiError
import io.oblatec.internal.model.GlobalConfig
import io.oblatec.internal.network.NetworkManager
import io.oblatec.internal.network.UseCase
import io.oblatec.internal.request.getDeviceVolumeStr
import io.oblatec.internal.request.transformNetworkErrors
import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Result
import io.oblatec.internal.result.Success

internal class GlobalConfigUseCase(
    private val networkManager: NetworkManager,
    private val audioManager: AudioManager,
    private val appKeyHolder: AppKeyHolder,
    private val bundleId: String
) : UseCase<GlobalConfigUseCase.Params, Result<GlobalConfig, ApiError>>() {

    /**
     * retryAmount is forwarded unchanged to the API call, and nothing here checks its range.
     */
    data class Params(val retryAmount: Int)

    override suspend fun execute(params: Params): Result<GlobalConfig, ApiError> {
        val result = try {
            Success(
                networkManager.getOblatecSDKApi().getGlobalConfig(
                    appKey = appKeyHolder.getAppKey(),
                    bundleId = bundleId,
                    attributeMap = AttributeProvider.getAttributeMap(),
                    deviceVolume = getDeviceVolumeStr(audioManager),
                    retryAmount = params.retryAmount
                )
            )
        } catch (e: Exception) {
            // Any Exception becomes a Failure instead of propagating, including one thrown while
            // reading the app key, attributes or volume before the request is sent.
            Failure(e)
        }
        return handleResult("GlobalConfig", transformNetworkErrors(result))
    }
}
