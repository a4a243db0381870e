/*
 * Requests the app configuration from the SDK API in a suspend use case, sending the app key,
 * bundle id, device attribute map, a volume string, the caller's retry count and the app version.
 * The outcome is wrapped as Success or Failure, and network errors are transformed before the
 * inherited handle step.
 */
package io.oblatec.internal.appconfig

import android.media.AudioManager
import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Result2
import io.oblatec.internal.result.Success
import io.oblatec.internal.di.AppKeyHolder
import io.oblatec.internal.attributes.AttributeProvider
import io.oblatec.internal.config.AppConfig
import io.oblatec.internal.info.PersonalInfo
import io.oblatec.internal.request.getDeviceVolumeStr
import io.oblatec.internal.request.transformNetworkErrors
import io.oblatec.internal.error.ApiError
import io.oblatec.internal.network.NetworkManager
import io.oblatec.internal.network.UseCase

internal class AppConfigRequest(
    private val networkManager: NetworkManager,
    private val audioManager: AudioManager,
    private val perfonalInfo: PersonalInfo,
    private val appKeyHolder: AppKeyHolder,
    private val bundleId: String
) : UseCase<AppConfigRequest.Params, Result2<AppConfig, ApiError>>() {

    override suspend fun execute(params: Params): Result2<AppConfig, ApiError> {
        val result = try {
            Success(
                networkManager.oblatecSDKApi.getAppConfig(
                    appId = appKeyHolder.appKey,
                    bundleId = bundleId,
                    device = AttributeProvider.getAttributeMap(),
                    volume = audioManager.getDeviceVolumeStr(),
                    retryAmount = params.retryAmount,
                    appVersion = perfonalInfo.getAppVersion(),
                )
            )
        } catch (e: Exception) {
            // Any Exception thrown while building the arguments or making the call becomes a
            // Failure, so execute returns a result instead of throwing.
            Failure(e)
        }
        // Network errors are transformed before the result reaches handle, which is given the
        // label "AppConfig".
        return handle("AppConfig", result.transformNetworkErrors())
    }

    /**
     * retryAmount is passed to the API unchanged.
     */
    data class Params(val retryAmount: Int)
}
