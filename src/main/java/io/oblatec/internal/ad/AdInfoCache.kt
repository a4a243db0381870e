/*
 * Fetches one ad through a bid request, keeps it in memory, and reports whether it is still fresh
 * and complete. loadAdInfo builds request parameters from the stored adapter info and the screen
 * metrics, generates the bid request and then sends it. On success it caches the returned vast as
 * an AdInfo with a timestamp and registers any placement config parsed from the response headers.
 * The cached entry and the adapter info sit in AtomicReferences, so setAdapterInformation must run
 * before loadAdInfo for the mediation fields to be sent.
 */
package io.oblatec.internal.ad

import android.os.SystemClock
import io.oblatec.internal.api.ApiError
import io.oblatec.internal.banner.DisplayBannerConfig
import io.oblatec.internal.displaybanner.DisplayBannerBidLoader
import io.oblatec.internal.displaybanner.GenerateBidRequestUseCase
import io.oblatec.internal.mediation.AdapterInfo
import io.oblatec.internal.parser.PlacementConfigParser
import io.oblatec.internal.placement.PlacementConfigRepository
import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Result2
import io.oblatec.internal.result.Success
import io.oblatec.internal.result.andThen
import io.oblatec.internal.result.mapError
import io.oblatec.sdk.AdUnit
import io.oblatec.sdk.advertisement.AdLoader
import io.oblatec.sdk.advertisement.data.AdInfo
import io.oblatec.sdk.connection.Connected
import io.oblatec.sdk.domain.PlacementId
import java.util.concurrent.atomic.AtomicReference

internal interface AdInfoCache {

    suspend fun loadAdInfo(placementID: String, customTag: String?): Result2<CachedAdInfo, ApiError>

    fun getAdInfo(): CachedAdInfo?

    fun setAdapterInformation(info: AdapterInfo)

    fun isCacheValid(): Boolean

    fun isPayloadValid(): Boolean

    suspend fun removeAdInfo()

    /**
     * timestamp defaults to elapsedRealtime at construction, a clock that wall-clock changes do
     * not move, and isCacheValid measures age from it.
     */
    data class CachedAdInfo(
        val adInfo: AdInfo,
        val timestamp: Long = SystemClock.elapsedRealtime()
    )

    class AdInfoCacheImpl(
        private val generateBidRequestUseCase: GenerateBidRequestUseCase,
        private val makeBidRequestUseCase: DisplayBannerBidLoader,
        private val placementConfigParser: PlacementConfigParser,
        private val displayBannerConfig: DisplayBannerConfig,
        private val displayMetricsProvider: DisplayMetricsProvider
    ) : AdInfoCache {

        // Single slot: each successful load replaces the previous entry, and removeAdInfo empties
        // it.
        private val cachedAdInfo: AtomicReference<CachedAdInfo?> = AtomicReference(null)

        // Stays null until setAdapterInformation is called; while null, the three mediation fields
        // of the request are null.
        private val adapterInfo: AtomicReference<AdapterInfo?> = AtomicReference(null)

        override suspend fun loadAdInfo(placementID: String, customTag: String?): Result2<CachedAdInfo, ApiError> {
            val mediationAdapterInfo = adapterInfo.get()
            val metricsData = displayMetricsProvider.getDisplayMetrics()
            // Duration, connection and location get fixed placeholder values, while the banner
            // size is the full screen in pixels from the metrics provider.
            val params = GenerateBidRequestUseCase.BidRequestParams(
                requestType = AdUnit.RequestType.STANDARD,
                customId = customTag,
                placementId = PlacementId(placementID),
                minDuration = 0,
                maxDuration = 0,
                connected = Connected.DISCONNECTED,
                latitude = 0.0,
                longitude = 0.0,
                bannerWidth = metricsData.widthPixels,
                bannerHeight = metricsData.heightPixels,
                pixelDensity = metricsData.density,
                mediationName = mediationAdapterInfo?.mediationName,
                mediationVersion = mediationAdapterInfo?.mediationVersion,
                mediationAdapterVersion = mediationAdapterInfo?.adapterVersion
            )
            // A generation failure becomes a generic DefaultAdError and loses its detail, while a
            // failure from sending the request keeps its own ApiError.
            val generatedBidRequest = generateBidRequestUseCase(params).mapError {
                ApiError.DefaultAdError()
            }.andThen { bidRequest ->
                val bannerParams = DisplayBannerBidLoader.BannerRequestParams(
                    bidRequest,
                    placementId = PlacementId(placementID),
                    refreshRateInSeconds = 0
                )
                makeBidRequestUseCase(bannerParams)
            }
            // A failure returns the error and leaves any earlier cached entry in place.
            return when (generatedBidRequest) {
                is Success -> {
                    val cached = CachedAdInfo(AdInfo(generatedBidRequest.value.vast))
                    // The entry is stored before the headers are parsed, so a header problem
                    // cannot stop caching.
                    cachedAdInfo.set(cached)
                    val parsedPlacement = placementConfigParser.parse(
                        generatedBidRequest.value.headers
                    )
                    // If parsing fails, no placement config is added and the call still returns
                    // Success.
                    if (parsedPlacement is Success) {
                        PlacementConfigRepository.addPlacementConfig(
                            placementId = PlacementId(placementID),
                            placementConfig = parsedPlacement.value
                        )
                    }
                    Success(cached)
                }

                is Failure -> Failure(generatedBidRequest.error)
            }
        }

        override suspend fun removeAdInfo() {
            this.cachedAdInfo.set(null)
        }

        override fun setAdapterInformation(info: AdapterInfo) {
            this.adapterInfo.set(info)
        }

        override fun getAdInfo(): CachedAdInfo? {
            return this.cachedAdInfo.get()
        }

        // Age is elapsed time minus the stored timestamp, compared directly with getTTL(). With a
        // timestamp of 10000 and a TTL of 30000, a check at 39999 gives 29999 and true, while
        // 40000 gives false. An empty cache gives false.
        override fun isCacheValid(): Boolean {
            return cachedAdInfo.get()?.let { cached ->
                SystemClock.elapsedRealtime() - cached.timestamp < displayBannerConfig.getTTL()
            } ?: false
        }

        override fun isPayloadValid(): Boolean {
            // Both trackingEventPayload and adm must be non-empty; an empty cache gives false.
            return cachedAdInfo.get()?.adInfo?.let { adInfo ->
                adInfo.trackingEventPayload.isNotEmpty() && adInfo.adm.isNotEmpty()
            } ?: false
        }
    }
}
