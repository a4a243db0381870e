/*
 * Turns a failed API call into either a final Failure or null, where null means the retry manager
 * has chosen to retry. Responses with codes 400, 401 and 404 end at once, without asking the retry
 * manager. Their error is the parsed server body, or DefaultAdError if it cannot be parsed. All
 * other HTTP codes, connection errors and other errors go to retryFetch; for 5xx the server
 * message is only logged first. parseError reads the error body into AppConfigError through the
 * network manager's converter.
 */
package io.oblatec.internal.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.oblatec.internal.result.Failure
import io.oblatec.internal.error.ApiError
import io.oblatec.internal.logger.Logger
import io.oblatec.internal.network.NetworkManager
import io.oblatec.internal.network.RetryManager
import okhttp3.ResponseBody

internal object ErrorProcessor {

    suspend fun processError(
        result: Failure<ApiError>,
        retryManager: RetryManager,
        networkManager: NetworkManager,
        targetString: String?,
    ): Failure<out Throwable>? {
        return when (val error = result.error) {
            is ApiError.HttpError -> {
                when (error.code) {
                    // A body that is missing or fails to parse falls back to DefaultAdError, so
                    // these codes always give a non-null Failure.
                    400, 401, 404 -> {
                        val appConfigError = parseError(networkManager, error.errorBody)
                        return if (appConfigError != null) {
                            appConfigError.message?.let { message -> Logger.w(message) }
                            Failure(appConfigError)
                        } else {
                            Failure(ApiError.DefaultAdError())
                        }
                    }

                    in 500..599 -> {
                        // The parsed message is only logged here, and control falls through to the
                        // retry decision below.
                        Logger.d("General error")
                        val appConfigError = parseError(networkManager, error.errorBody)
                        appConfigError?.message?.let { message -> Logger.w(message) }
                    }

                    else -> {}
                }

                // If retryFetch returns false, the original error is wrapped as final; otherwise
                // null tells the caller a retry is under way.
                val needRetry = retryManager.retryFetch(result, targetString)
                if (!needRetry) {
                    return Failure(result.error)
                }
                null
            }

            is ApiError.ConnectionError -> {
                Logger.w("Connectivity error")

                val needRetry = retryManager.retryFetch(result, targetString)
                if (!needRetry) {
                    return Failure(result.error)
                }
                null
            }

            else -> {
                Logger.w("General error")

                val needRetry = retryManager.retryFetch(result, targetString)
                if (!needRetry) {
                    return Failure(result.error)
                }
                null
            }
        }
    }

    internal fun parseError(
        networkManager: NetworkManager,
        errorBody: ResponseBody?,
    ): AppConfigError? {
        val errorConverter = networkManager.converter(AppConfigError::class.java)

        return try {
            // A null body gives null without conversion. A converter exception is logged and also
            // gives null, so callers cannot tell a missing body from a malformed one.
            errorBody?.let { body ->
                errorConverter.convert(body) as AppConfigError?
            }
        } catch (e: Exception) {
            Logger.w(exception = e, message = e.message)
            null
        }
    }

    /**
     * Extending Throwable lets this travel as a Failure's error, and the parsed "error" field
     * overrides Throwable.message.
     */
    data class AppConfigError(
        @SerializedName("error_code")
        @Expose
        val code: Int?,
        @SerializedName("error")
        @Expose
        override val message: String?,
    ) : Throwable()
}
