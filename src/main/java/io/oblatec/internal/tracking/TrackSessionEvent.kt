/*
 * Sends a session event through the SDK API and returns the response body or an ApiError. Any
 * thrown Exception is wrapped as a Failure before NetworkErrorMapper and then reportResult see it,
 * the same path the other tracking use cases take.
 */
package io.oblatec.internal.tracking

import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Result2
import io.oblatec.internal.result.Success
import io.oblatec.internal.model.SessionEvent
import io.oblatec.internal.request.NetworkErrorMapper
import io.oblatec.internal.error.ApiError
import io.oblatec.internal.api.OblatecSDKApi
import io.oblatec.internal.api.UseCase
import okhttp3.ResponseBody

class TrackSessionEvent
    constructor(private val sdkApi: OblatecSDKApi) :
    UseCase<ResponseBody, TrackSessionEvent.Params>() {
        override suspend fun execute(params: Params): Result2<ResponseBody, ApiError> =
            reportResult(
                "TrackSessionEvent",
                NetworkErrorMapper.transformNetworkErrors(
                    try {
                        Success(
                            sdkApi.trackSessionEvent(
                                url = params.url,
                                sessionEvent = params.sessionEvent,
                                eventRetryCount = params.eventRetryCount
                            )
                        )
                    } catch (e: Exception) {
                        Failure(e)
                    },
                ),
            )

        data class Params(
            val url: String?,
            val sessionEvent: SessionEvent,
            val eventRetryCount: Int
        )
    }
