/*
 * Sends an internal event, with its parameters and retry count, through the SDK API and yields the
 * response body or an ApiError. As in the other tracking use cases, the raw Success or Failure
 * goes through NetworkErrorMapper before reportResult receives it with the "TrackInternalEvent"
 * tag.
 */
package io.oblatec.internal.tracking

import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Result2
import io.oblatec.internal.result.Success
import io.oblatec.internal.model.EventParameters
import io.oblatec.internal.request.NetworkErrorMapper
import io.oblatec.internal.error.ApiError
import io.oblatec.internal.api.OblatecSDKApi
import io.oblatec.internal.api.UseCase
import okhttp3.ResponseBody

class TrackInternalEvent
    constructor(private val sdkApi: OblatecSDKApi) :
    UseCase<ResponseBody, TrackInternalEvent.Params>() {
        override suspend fun execute(params: Params): Result2<ResponseBody, ApiError> =
            reportResult(
                "TrackInternalEvent",
                NetworkErrorMapper.transformNetworkErrors(
                    try {
                        Success(
                            sdkApi.trackInternalEvent(
                                url = params.url,
                                parameters = params.parameters,
                                eventRetryCount = params.eventRetryCount
                            )
                        )
                    } catch (e: Exception) {
                        // Wrapping the exception, rather than rethrowing it, lets
                        // NetworkErrorMapper turn network failures into an ApiError.
                        Failure(e)
                    },
                ),
            )

        data class Params(val url: String, val parameters: EventParameters, val eventRetryCount: Int)
    }
