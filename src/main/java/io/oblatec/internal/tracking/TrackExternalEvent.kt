/*
 * Sends an external tracking event to a URL through the SDK API and returns a Result2 of the
 * response body or an ApiError. A thrown exception becomes a Failure, and NetworkErrorMapper, then
 * reportResult, handle the result under a fixed tag.
 */
package io.oblatec.internal.tracking

import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Result2
import io.oblatec.internal.result.Success
import io.oblatec.internal.request.NetworkErrorMapper
import io.oblatec.internal.error.ApiError
import io.oblatec.internal.api.OblatecSDKApi
import io.oblatec.internal.api.UseCase
import okhttp3.ResponseBody

class TrackExternalEvent
    constructor(private val sdkApi: OblatecSDKApi) :
    UseCase<ResponseBody, TrackExternalEvent.Params>() {
        override suspend fun execute(params: Params): Result2<ResponseBody, ApiError> =
            reportResult(
                "TrackExternalEvent",
                NetworkErrorMapper.transformNetworkErrors(
                    try {
                        Success(sdkApi.trackExternalEvent(params.url))
                    } catch (e: Exception) {
                        // Only Exception subclasses are caught here, so an Error thrown by the
                        // call still propagates out of execute.
                        Failure(e)
                    },
                ),
            )

        data class Params(
            val url: String,
        )
    }
