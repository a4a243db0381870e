/*
 * Requests a display-banner bid from the network API and turns the outcome into a typed result for
 * the caller. The caller supplies bid data, placement and retry count through Params. Execute
 * sends them with the stored app key and bundle id, and wraps any thrown exception as Failure. It
 * then passes that result through transformNetworkErrors and maps the response. Status 200 with a
 * body gives a BidResponse carrying headers and body, and every other outcome becomes an ApiError.
 */
package io.oblatec.internal.displaybanner

import io.oblatec.internal.di.AppKeyHolder
import io.oblatec.internal.error.ApiError
import io.oblatec.internal.error.ApiError.ConnectionError
import io.oblatec.internal.error.ApiError.HttpError
import io.oblatec.internal.logging.Logger
import io.oblatec.internal.network.NetworkManager
import io.oblatec.internal.network.UseCase
import io.oblatec.internal.request.transformNetworkErrors
import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Result2
import io.oblatec.internal.result.Success
import io.oblatec.sdk.advertisement.AdLoader
import io.oblatec.sdk.advertisement.data.BidRequestData
import io.oblatec.sdk.domain.PlacementId
import java.util.UUID

internal class DisplayBannerBidLoader(
    private val networkManager: NetworkManager,
    private val appKeyHolder: AppKeyHolder,
    private val bundleId: String,
) : UseCase<DisplayBannerBidLoader.Params, AdLoader.BidResponse, ApiError>() {
    data class Params(
        val bidRequestData: BidRequestData,
        val placementId: PlacementId,
        val retryAmount: Int,
    )

    override suspend fun execute(parameters: Params): Result2<AdLoader.BidResponse, ApiError> {
        val oblatecAPIResponse =
            try {
                Success(
                    networkManager.oblatecSDKApi.getDisplayBidRequest(
                        bidRequestData = parameters.bidRequestData,
                        delivery = UUID.randomUUID().toString(),
                        retry_num = parameters.retryAmount,
                        apikey = appKeyHolder.getAppKey(),
                        bundle_id = bundleId,
                        loaded_ad = "display_banner",
                        placement_id = parameters.placementId.value,
                        adType = "display_banner",
                    )
                )
            } catch (e: Exception) {
                // Catching every Exception keeps the request from throwing out of execute, so call
                // errors reach the Failure branch below instead.
                Failure(e)
            }

        return when (val result = oblatecAPIResponse.transformNetworkErrors()) {
            is Success -> {
                if (result.value.code() == 200) {
                    val body = result.value.body()
                    // A successful response without a body is treated as a server error
                    if (body != null) {
                        Success(AdLoader.BidResponse(result.value.headers(), body))
                    } else {
                        Failure(HttpError(500, null))
                    }
                } else {
                    // Any code other than 200, including other 2xx codes such as 204, ends here
                    // with that code and the raw error body.
                    Failure(HttpError(result.value.code(), result.value.errorBody()))
                }
            }
            is Failure -> {
                Logger.d("Error while fetching DisplayBanner BidRequest")
                // Every failure still present after transformNetworkErrors is reported as a
                // ConnectionError wrapping the original error.
                Failure(ConnectionError(result.error))
            }
        }
    }
}
