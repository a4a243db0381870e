/*
 * Drives one display banner placement through load, show, remove and destroy, keeping its AdState
 * (a network state plus a view state) in stateProvider. The public calls launch coroutines on the
 * shared scope and do their state checks and changes under one Mutex, so transitions never
 * interleave. A load fetches ad info through the AdInfoCache and moves the network state from
 * LOADING to CACHED or FAILED. A show needs CACHED within its TTL; it sets the view state to
 * VISIBLE and hands the markup to the wrapper. Wrapper events (click, error, shown) then drive OM
 * SDK measurement, viewability tracking, event reporting and listener callbacks.
 * createDisplayBannerView must run first, because loadAd and showAd reject the NOT_CREATED state.
 */
package io.oblatec.internal.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import io.oblatec.internal.ad.AdInfoCache.CachedAdInfo
import io.oblatec.internal.adapter.AdapterInfo
import io.oblatec.internal.configuration.ConfigManager
import io.oblatec.internal.configuration.PlacementConfigRepository
import io.oblatec.internal.displayconfig.DisplayBannerConfig
import io.oblatec.internal.errors.ErrorMapper
import io.oblatec.internal.jobs.JobRegistry
import io.oblatec.internal.logging.Logger
import io.oblatec.internal.model.AdMarkup
import io.oblatec.internal.model.TrackingData
import io.oblatec.internal.network.NetworkChecker
import io.oblatec.internal.omsdk.OmSdkStorage
import io.oblatec.internal.privacy.PersonalInfo
import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Success
import io.oblatec.internal.session.AppState
import io.oblatec.internal.session.SessionManager
import io.oblatec.internal.state.AdState
import io.oblatec.internal.state.NetworkState
import io.oblatec.internal.state.ViewState
import io.oblatec.internal.tracking.TrackingMapper
import io.oblatec.internal.visibility.ViewabilityManager
import io.oblatec.internal.visibility.VisibilityTracker
import io.oblatec.internal.webview.DisplayBannerWrapper
import io.oblatec.sdk.AdUnit
import io.oblatec.sdk.advertisement.data.AdInfo
import io.oblatec.sdk.callbackData.AdData
import io.oblatec.sdk.displaybanner.listener.DisplayCloseReason
import io.oblatec.sdk.displaybanner.listener.DisplayListener
import io.oblatec.sdk.displaybanner.listener.DisplayListenerStore
import io.oblatec.sdk.displaybanner.listener.LoadFailReason
import io.oblatec.sdk.displaybanner.listener.ShowFailReason
import io.oblatec.sdk.domain.PlacementId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/*
 * Valid scenarios:
 * 1. Normal - Request ad once (loadAd) > Show ad once (showAd) > SDK User removes banner ad (removeAd) > Request ad again (loadAd) > Show ad again (showAd) > etc.
 *
 * Invalid scenarios:
 * 1. SDK User fires showAd() without having ad cached (loadAd not being called)
 * 2. SDK User fires showAd() with ad expired (used after cached content's "Time to live")
 * 3. SDK User fires loadAd() after calling loadAd() before without removing ad
 * 4. SDK User removes banner ad (removeAd) after having removed it before
 * 5. Handle all possible internet exceptions: e.g. no internet connection
 */
class DisplayBannerAdController(
    private val displayBannerConfig: DisplayBannerConfig,
    private val placementID: String,
    private val displayBannerWrapper: DisplayBannerWrapper,
    private val urlLauncher: UrlLauncher,
    private val activityProvider: ActivityProvider,
    private val adInfoCacheProvider: AdInfoCache,
    private val stateProvider: StateProvider,
    private val mutex: Mutex = Mutex(),
    private val coroutineScope: CoroutineScope,
    private val displayListenerStore: DisplayListenerStore,
    private val omSdkStorage: OmSdkStorage,
    private val logger: Logger,
    private val networkChecker: NetworkChecker,
    private val errorMapper: ErrorMapper,
    private val jobRegistry: JobRegistry,
    private val customTagStorage: CustomTagStorage = CustomTagStorage.Default(),
    private val viewabilityManager: ViewabilityManager,
    private val eventTracker: EventTracker,
    private val applicationStateProvider: AppStateProvider,
    private val displayBannerTrackingMapper: TrackingMapper,
    private val configManager: ConfigManager,
    private val sessionManager: SessionManager,
    private val personalInfo: PersonalInfo,
) : AdType, VisibilityTracker.VisibilityListener {

    /**
     * Runs once at construction: it applies the config to the wrapper view, subscribes to wrapper
     * events for the controller's lifetime and starts app state tracking, which destroyAd later
     * stops.
     */
    init {
        applyViewParams()
        observeWrapperEvents(displayBannerWrapper)
        startAppStateTracking()
    }

    /**
     * Returns whether loadAd may go on. It reads and writes state under the mutex, so two quick
     * loadAd calls cannot both pass: the first sets LOADING and the second reaches the LOADING
     * branch and gets LoadAlreadyInProgress. The view state checks come first, so an ad that is
     * NOT_CREATED or DESTROYED is rejected whatever its network state is.
     */
    private suspend fun checkLoadPreconditions(): Boolean {
        return mutex.withLock {
            val currentState = stateProvider.get()

            when {
                currentState.viewState == ViewState.DESTROYED -> {
                    logger.e("loadAd() called after destruction - ignoring")
                    displayListenerStore.listener?.onLoadFailed(LoadFailReason.UnknownError)
                    return@withLock false
                }
                currentState.viewState == ViewState.NOT_CREATED -> {
                    logger.e("loadAd() called before view creation - ignoring")
                    displayListenerStore.listener?.onLoadFailed(LoadFailReason.UnknownError)
                    return@withLock false
                }
                currentState.networkState == NetworkState.CACHED -> {
                    // handleCachedAd returns true when the cache is still valid (load ignored), so
                    // it is negated: a valid cache stops the load, an expired one is marked FAILED
                    // and the new load proceeds as LOADING, like the branch below.
                    val expired = !handleCachedAd()
                    if (expired) updateNetworkState(NetworkState.LOADING)
                    return@withLock expired
                }
                currentState.networkState == NetworkState.LOADING -> {
                    logger.d("loadAd() - already loading, ignoring duplicate call")
                    displayListenerStore.listener?.onLoadFailed(LoadFailReason.LoadAlreadyInProgress)
                    return@withLock false
                }
                else -> {
                    // Reached for any network state not matched above, such as IDLE after a show
                    // or FAILED after an error; LOADING is set before the lock is released.
                    updateNetworkState(NetworkState.LOADING)
                    return@withLock true
                }
            }
        }
    }

    /**
     * The preconditions have already set LOADING at this point, so the state must go back to
     * FAILED. Otherwise every later loadAd would be rejected as already in progress. The listener
     * is called after the lock is released.
     */
    private suspend fun handleNoInternetLoad() {
        logger.w("No internet connection - aborting loadAd")
        mutex.withLock {
            updateNetworkState(NetworkState.FAILED)
        }
        displayListenerStore.listener?.onLoadFailed(LoadFailReason.InternetConnectionOff)
    }

    /**
     * Runs synchronously and without the mutex. NOT_CREATED and DESTROYED become HIDDEN and keep
     * their network state (IDLE after destroyAd). HIDDEN and VISIBLE are left as they are, and the
     * same wrapper view is returned either way.
     */
    override fun createDisplayBannerView(): View {
        val currentState = stateProvider.get()

        val viewState = currentState.viewState

        // A DESTROYED ad can be recreated here; its state becomes HIDDEN again so loadAd and
        // showAd are accepted, and the app state tracking that destroyAd stopped starts again.
        if (viewState == ViewState.DESTROYED) startAppStateTracking()
        if (viewState == ViewState.NOT_CREATED || viewState == ViewState.DESTROYED) {
            stateProvider.updateState(
                currentState.copy(
                    viewState = ViewState.HIDDEN
                )
            )
        }

        // The wrapper keeps one view, the same one getExistingDisplayBannerView returns, so
        // repeated calls hand back the same instance.
        return displayBannerWrapper.getView()
    }

    /*
     * Detaches the banner view from its current parent view, if it has one.
     */
    private fun detachFromParent() {
        val view = displayBannerWrapper.getView()
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * The jobs that loadAd registered are cancelled first, under the lock, so a pending load
     * cannot write state after the reset. This happens even when the view state turns the rest
     * into a no-op.
     */
    override fun destroyAd() {
        coroutineScope.launch {
            mutex.withLock {
                jobRegistry.cancelAll()

                val currentState = stateProvider.get()
                when (currentState.viewState) {
                    ViewState.NOT_CREATED -> {
                        logger.e("destroyAd() called before view creation - ignoring")
                    }
                    ViewState.DESTROYED -> {
                        logger.d("destroyAd() - already destroyed")
                    }
                    else -> {
                        // The close event is sent only when the banner was on screen at the moment
                        // of destruction.
                        if (stateProvider.get().viewState == ViewState.VISIBLE) {
                            eventTracker.sendInternalCloseAdEvent(
                                adInfoCacheProvider.getAdInfo()?.adInfo?.trackingEventPayload
                                    ?: ""
                            )
                        }

                        // Teardown order: viewability tracking and the OM session stop before the
                        // view is detached and the wrapper destroyed, and the cached ad info is
                        // dropped last.
                        viewabilityManager.stopTracking()
                        omSdkStorage.stopAndClear()
                        stopAppStateTracking()
                        detachFromParent()
                        displayBannerWrapper.destroyAd()
                        adInfoCacheProvider.removeAdInfo()
                    }
                }

                // For NOT_CREATED or DESTROYED the method ends here, so the activity, custom tag
                // and state stay untouched.
                if (currentState.viewState == ViewState.NOT_CREATED || currentState.viewState == ViewState.DESTROYED) {
                    return@withLock
                }

                activityProvider.clearActivity()
                customTagStorage.clear()
                // The state is replaced, not copied, with IDLE and DESTROYED. Only
                // createDisplayBannerView leads out of DESTROYED, back to HIDDEN.
                stateProvider.updateState(
                    AdState(
                        networkState = NetworkState.IDLE,
                        viewState = ViewState.DESTROYED
                    )
                )
            }
        }
    }

    private fun applyViewParams() {
        val view = displayBannerWrapper.getView()
        displayBannerConfig.applyParams(targetView = view)
    }

    /**
     * Background pauses viewability tracking and foreground resumes it; any other AppState value
     * is ignored. The provider is given the controller's scope to run in.
     */
    private fun startAppStateTracking() {
        applicationStateProvider.startTracking(coroutineScope) { applicationState ->
            when (applicationState) {
                AppState.BACKGROUND -> {
                    logger.d("Application went to background - pausing viewability tracking")
                    viewabilityManager.pauseTracking()
                }
                AppState.FOREGROUND -> {
                    logger.d("Application returned to foreground - resuming viewability tracking")
                    viewabilityManager.resumeTracking()
                }
                else -> {}
            }
        }
    }

    private fun stopAppStateTracking() {
        applicationStateProvider.stopTracking()
    }

    override fun getActivity(): Activity? {
        return activityProvider.getActivity()
    }

    override fun getExistingDisplayBannerView(): View {
        return displayBannerWrapper.getView()
    }

    /**
     * Returns the current snapshot without locking, so it can be outdated by a coroutine that is
     * still running.
     */
    override fun getState(): AdState {
        return stateProvider.get()
    }

    /**
     * Returns a reason when offline or null when connected; showAd calls it before taking the
     * lock.
     */
    private fun checkInternetForShow(): ShowFailReason? {
        return if (!networkChecker.isConnected) {
            logger.w("No internet connection - aborting showAd")
            ShowFailReason.InternetConnectionOff
        } else {
            null
        }
    }

    /**
     * Answers synchronously: true only when the network state is CACHED and both the TTL and the
     * payload checks pass. On a failed check it returns false at once and changes the state to
     * FAILED later. The launched block checks again under the lock, because a destroy or a new
     * load may have changed the state in the meantime.
     */
    override fun isAdAvailable(): Boolean {
        val currentState = stateProvider.get()
        if (currentState.networkState != NetworkState.CACHED) {
            return false
        }

        val isCacheValid = adInfoCacheProvider.isCacheValid()
        val isPayloadValid = adInfoCacheProvider.isPayloadValid()

        if (!isCacheValid || !isPayloadValid) {
            coroutineScope.launch {
                mutex.withLock {
                    val state = stateProvider.get()
                    if (state.viewState != ViewState.DESTROYED && state.networkState == NetworkState.CACHED) {
                        logger.d("Cache validation failed in isAdAvailable - updating state to FAILED")
                        updateNetworkState(NetworkState.FAILED)
                    }
                }
            }
            return false
        }

        return true
    }

    /**
     * The steps are preconditions, then connectivity, then fetch, then handling the result; each
     * early exit leaves the state settled. Connectivity is checked only after LOADING is set,
     * which is why handleNoInternetLoad resets the state. The job is registered so destroyAd can
     * cancel it.
     */
    override fun loadAd() {
        val job = coroutineScope.launch {
            if (!checkLoadPreconditions()) return@launch

            if (!networkChecker.isConnected) {
                handleNoInternetLoad()
                return@launch
            }

            // A null here means fetchAdInfo has already set FAILED and told the listener, so
            // nothing is left to do.
            val adInfoData = fetchAdInfo() ?: return@launch

            handleAdInfoLoaded(adInfoData)
        }
        jobRegistry.add(job)
    }

    /**
     * The request runs outside the mutex, so showAd, removeAd and other calls can take the lock
     * while it is in flight; the LOADING state meanwhile keeps a second loadAd out. The custom tag
     * is read at request time.
     */
    private suspend fun fetchAdInfo(): CachedAdInfo? {
        val result = adInfoCacheProvider
            .loadAdInfo(
                placementId = placementID,
                customTag = customTagStorage.getCustomTag()
            )

        return when (result) {
            is Success -> {
                val adInfoData = result.value
                logger.d("Bid response received successfully for placement: $placementID")
                adInfoData
            }
            is Failure -> {
                // The error is mapped before the lock is taken; the mapped reason is what
                // onLoadFailed receives.
                val error = errorMapper.map(result.error)
                mutex.withLock {
                    updateNetworkState(NetworkState.FAILED)
                    logger.e("Failed to load ad info: $error")
                    displayListenerStore
                        .listener
                        ?.onLoadFailed(error)
                }
                null
            }
        }
    }

    /**
     * Callback from the ViewabilityManager, which showAdInternal registers with this as the
     * listener. It records an OM impression if a session is stored, sends the impression event
     * with the tracking payload (an empty string when no ad info is cached) and passes the mapped
     * impression data to the listener. It runs without the mutex.
     */
    override fun onViewable(trackingData: TrackingData) {
        omSdkStorage.get()?.impressionOccurredEvent()

        val impressionData = displayBannerTrackingMapper.mapToImpressionData(trackingData = trackingData)

        eventTracker.sendImpressionEvent(
            adInfoCacheProvider.getAdInfo()?.adInfo?.trackingEventPayload
                ?: ""
        )

        displayListenerStore
            .listener
            ?.onImpression(impressionData = impressionData)
    }

    /**
     * Acts only on a VISIBLE banner; HIDDEN, NOT_CREATED and DESTROYED are logged and ignored.
     * Unlike destroyAd, it keeps the cached ad info and the app state tracking, and it leaves the
     * network state as it is.
     */
    override fun removeAd() {
        coroutineScope.launch {
            mutex.withLock {
                val state = stateProvider.get()
                when (state.viewState) {
                    ViewState.DESTROYED -> {
                        logger.e("removeAd() called after destruction - ignoring")
                    }
                    ViewState.NOT_CREATED -> {
                        logger.w("removeAd() called before view creation - ignoring")
                    }
                    else -> {
                        if (state.viewState != ViewState.VISIBLE) {
                            logger.w("removeAd() called when banner not visible - ignoring")
                            return@withLock
                        }

                        viewabilityManager.stopTracking()
                        omSdkStorage.stopAndClear()
                        displayBannerWrapper.removeAd()

                        if (stateProvider.get().viewState == ViewState.VISIBLE) {
                            eventTracker.sendInternalCloseAdEvent(
                                adInfoCacheProvider.getAdInfo()?.adInfo?.trackingEventPayload
                                    ?: ""
                            )
                        }

                        // The state captured at the start of the lock is copied, so the network
                        // state stays IDLE from the show. A following loadAd therefore takes the
                        // else branch of the preconditions and starts a fresh load.
                        stateProvider.updateState(
                            state.copy(viewState = ViewState.HIDDEN)
                        )
                        displayListenerStore
                            .listener
                            ?.onClose(DisplayCloseReason.AdRemovedByDev)
                    }
                }
            }
        }
    }

    /**
     * Passed straight to the cache without any state check or locking.
     */
    override fun setAdapterInformation(info: AdapterInfo) {
        adInfoCacheProvider
            .setAdapterInformation(info)
    }

    /**
     * The tag is stored only when the view exists and is not destroyed. fetchAdInfo,
     * handleAdInfoLoaded and showAdInternal read it later, with an empty string used when none is
     * set.
     */
    override fun setCustomTag(tag: String) {
        coroutineScope.launch {
            mutex.withLock {
                val state = stateProvider.get()
                when (state.viewState) {
                    ViewState.DESTROYED -> {
                        logger.e("setCustomTag() called after destruction - ignoring")
                    }
                    ViewState.NOT_CREATED -> {
                        logger.e("setCustomTag() called before view creation - ignoring")
                    }
                    else -> {
                        customTagStorage.setCustomTag(tag)
                    }
                }
            }
        }
    }

    /**
     * Every callback reads displayListenerStore.listener at the time it fires, so a new listener
     * gets only later callbacks and a null one drops them.
     */
    override fun setListener(listener: DisplayListener?) {
        displayListenerStore.setListener(listener)
    }

    /**
     * A missing connection is reported before the lock is taken and changes no state, so a CACHED
     * ad stays available for a later showAd.
     */
    override fun showAd() {
        coroutineScope.launch {
            val internetError = checkInternetForShow()
            if (internetError != null) {
                notifyShowFailed(internetError)
                return@launch
            }

            mutex.withLock { performShow() }
        }
    }

    /**
     * Reports LoadAlreadyInProgress under the lock and leaves the state unchanged.
     */
    override fun triggerMultipleLoadAdCallsDuringHoldError() {
        coroutineScope.launch {
            mutex.withLock {
                displayListenerStore
                    .listener
                    ?.onLoadFailed(LoadFailReason.LoadAlreadyInProgress)
            }
        }
    }

    /**
     * Validates that the ad is in a state where it can be shown.
     * Checks: ad is destroyed, cached, TTL is valid
     *
     * @param currentState Current ad state
     * @return FailReason if validation fails, null if valid
     */
    private fun validateShowState(currentState: AdState): ShowFailReason? {
        // The checks run in this order: view state, then CACHED, then TTL. Only the TTL branch
        // writes state. For example, when an expired ad gets showAd, the result is AdExpired and
        // the state becomes FAILED, so the next loadAd fetches a new ad.
        return when {
            currentState.viewState == ViewState.DESTROYED -> {
                logger.e("showAd() called after destruction - ignoring")
                ShowFailReason.UnknownError
            }
            currentState.viewState == ViewState.NOT_CREATED -> {
                logger.e("showAd() called before view creation - ignoring")
                ShowFailReason.UnknownError
            }
            currentState.networkState != NetworkState.CACHED -> {
                logger.w("showAd() called while no ad cached yet - state: $currentState")
                ShowFailReason.AdNotReady
            }
            !adInfoCacheProvider.isCacheValid() -> {
                logger.w("showAd() called but cached banner expired (TTL)")
                updateNetworkState(NetworkState.FAILED)
                ShowFailReason.AdExpired
            }
            else -> null
        }
    }

    // Handles the wrapper's ad-shown event: starts OM SDK measurement, reports the render and notifies the listener
    private fun onAdShown() {
        // The shown event arrives through the flow and may come after removeAd or destroyAd, so it
        // is handled only while the banner is VISIBLE; this path does not take the mutex.
        val currentState = stateProvider.get()

        if (currentState.viewState != ViewState.VISIBLE) {
            logger.d("AdShown event ignored - current viewState: $currentState")
            return
        }

        // When no ad info is cached, the session is created with an empty verification list.
        val verifications = adInfoCacheProvider.getAdInfo()?.adInfo?.verifications ?: emptyList()

        (omSdkStorage.get() ?: omSdkStorage.createAndStore()).also { omSdk ->
            if (omSdk != null) {
                // The session is created with the verifications, the view and its friendly
                // obstruction are registered, and only then do start and loadedEvent run.
                // showAdInternal stores an instance before showing, so get() normally finds it,
                // and createAndStore is the fallback.
                omSdk.createAdSession(
                    verifications = verifications
                )
                displayBannerWrapper.registerAdView(omSdk)
                displayBannerWrapper.addFriendlyObstruction(omSdk)
                omSdk.start()
                omSdk.loadedEvent()
            } else {
                logger.e("Failed to get or create OM SDK instance for AdShown event")
            }
        }

        eventTracker.sendInternalAdRenderedEvent(adInfoCacheProvider.getAdInfo()?.adInfo?.trackingEventPayload ?: "")

        displayListenerStore
            .listener
            ?.onShow()

        // The viewability session starts after the listener's onShow; tracking was already
        // prepared in showAdInternal.
        viewabilityManager.startSession()
    }

    /**
     * Marks the loaded ad as cached and notifies the listener,
     * or reports a load failure if the cached payload is not valid.
     */
    private suspend fun handleAdInfoLoaded(adInfo: CachedAdInfo) {
        // Payload validity is asked of the cache under the lock. It decides between FAILED with
        // NoAvailableAd and CACHED with an onLoad callback.
        mutex.withLock {
            if (!adInfoCacheProvider.isPayloadValid()) {
                updateNetworkState(NetworkState.FAILED)
                logger.e("URL is null or empty - cannot load ad")
                displayListenerStore
                    .listener
                    ?.onLoadFailed(LoadFailReason.NoAvailableAd)
            } else {
                updateNetworkState(NetworkState.CACHED)

                // The cached pricing becomes the ecpm reported in AdData.
                val ecpm = adInfo.adInfo!!.pricing
                val customTag = customTagStorage.getCustomTag() ?: ""

                val adData = createAdData(ecpm, customTag)

                logger.d("Ad loaded successfully for placement: $placementID")
                displayListenerStore
                    .listener
                    ?.onLoad(adData)
            }
        }
    }

    /**
     * Handles cached ad scenario in loadAd.
     * Validates cache TTL and triggers appropriate callbacks if needed.
     *
     * @return true if cache is valid and the load is ignored, false if cache expired
     */
    private fun handleCachedAd(): Boolean {
        // Called only from checkLoadPreconditions, which already holds the lock, so it does no
        // locking itself.
        val isCacheValid = adInfoCacheProvider.isCacheValid()

        return if (!isCacheValid) {
            logger.d("Cached ad expired - updating state to FAILED")
            updateNetworkState(NetworkState.FAILED)
            false
        } else {
            logger.w("loadAd() called when banner already cached and valid - ignoring")
            displayListenerStore.listener?.onLoadFailed(LoadFailReason.AdAlreadyLoaded)
            true
        }
    }

    /**
     * Runs inside showAd's lock. Validation, ad info extraction and the show happen in that order,
     * and any failure goes to onShowFailed and stops there.
     */
    private fun performShow() {
        val currentState = stateProvider.get()
        val validationError = validateShowState(currentState)
        if (validationError != null) {
            notifyShowFailed(validationError)
            return
        }
        val adInfo = extractAdInfo(currentState)
        if (adInfo == null) {
            notifyShowFailed(ShowFailReason.UnknownError)
            return
        }
        showAdInternal(adInfo, currentState)
    }

    /**
     * Extracts ad information from cache.
     *
     * @param currentState Current ad state
     * @return AdInfo if available, null if not cached
     */
    private fun extractAdInfo(currentState: AdState): AdInfo? {
        val adInfo = adInfoCacheProvider.getAdInfo()

        if (adInfo?.adInfo == null) {
            logger.w("showAd() called but banner not cached - state: $currentState")
            return null
        }

        return adInfo.adInfo
    }

    /**
     * Setting the network state to IDLE consumes the cached ad: isAdAvailable then returns false
     * and a second showAd gets AdNotReady. VISIBLE is set before the wrapper shows the markup, so
     * the AdShown event passes the VISIBLE check in onAdShown.
     */
    private fun showAdInternal(adInfo: AdInfo, currentState: AdState) {
        stateProvider.updateState(
            currentState.copy(
                networkState = NetworkState.IDLE,
                viewState = ViewState.VISIBLE
            )
        )
        // The same tracking data, with the custom tag as an empty string when none is set, goes to
        // both the wrapper and the viewability manager.
        val trackingData = TrackingData(
            adInfo,
            customTagStorage.getCustomTag() ?: "",
            placementID
        )

        val markup = AdMarkup(adInfo.adm)

        // An OM instance is stored before the wrapper shows the ad so that onAdShown can find it
        // with get(); the return value is not used here.
        omSdkStorage.createAndStore()
        displayBannerWrapper.showAd(
            markup,
            trackingData
        )
        // Passing this as the listener is how onViewable gets called once the view becomes
        // viewable.
        viewabilityManager.prepareTracking(
            displayBannerWrapper.getView(),
            this,
            coroutineScope,
            trackingData
        )
    }

    private fun notifyShowFailed(reason: ShowFailReason) {
        displayListenerStore
            .listener
            ?.onShowFailed(reason)
    }

    /**
     * The flow is collected on the controller's scope and onEach handles one event at a time in
     * emission order. Clicks and errors wait for the mutex, while AdShown is handled without it.
     */
    private fun observeWrapperEvents(wrapper: DisplayBannerWrapper) {
        wrapper.events
            .onEach { event ->
                when (event) {
                    is AdEvent.ViewClicked -> {
                        handleClick(event)
                    }
                    is AdEvent.ViewError -> {
                        handleWebViewError(event.errorCode)
                    }
                    is AdEvent.AdShown -> {
                        onAdShown()
                    }
                }
            }
            .launchIn(coroutineScope)
    }

    /**
     * Handled only while VISIBLE; the return inside the inline withLock leaves handleClick and
     * releases the lock. Without a URL, nothing is tracked. Without an activity, the URL is not
     * opened, but the click event and onClick still fire.
     */
    private suspend fun handleClick(event: AdEvent.ViewClicked) {
        mutex.withLock {
            val currentState = stateProvider.get()
            if (currentState.viewState != ViewState.VISIBLE) {
                logger.w("Click received in state $currentState - ignoring")
                return
            }

            event.url?.let { url ->
                getActivity()?.let { activity ->
                    urlLauncher.launchUrl(activity, url)
                }
                eventTracker.sendClickEvent(adInfoCacheProvider.getAdInfo()?.adInfo?.trackingEventPayload ?: "")
                displayListenerStore.listener?.onClick()
            } ?: run {
                logger.d("Click received but no URL available - ignoring click event")
            }
        }
    }

    /**
     * Viewability tracking stops in every state. Unless the ad is destroyed, the network state
     * becomes FAILED and onShowFailed is called with no reason. The view state is left unchanged.
     */
    private suspend fun handleWebViewError(errorCode: Int) {
        mutex.withLock {
            logger.e("WebView error $errorCode - resetting to FAILED state")
            viewabilityManager.stopTracking()

            if (stateProvider.get().viewState != ViewState.DESTROYED) {
                updateNetworkState(NetworkState.FAILED)
                displayListenerStore.listener?.onShowFailed()
            }
        }
    }

    /**
     * Reads, copies and writes the state in separate steps. Every caller shown holds the mutex,
     * which keeps this from racing other transitions.
     */
    private fun updateNetworkState(newNetworkState: NetworkState) {
        val currentState = stateProvider.get()
        stateProvider.updateState(currentState.copy(
            networkState = newNetworkState
        ))
    }

    /**
     * Builds the load callback data from the placement type, session ID, placement ID, country,
     * ecpm, the transaction ID from the placement config repository and the custom tag.
     */
    private fun createAdData(ecpm: Double, customTag: String): AdData {
        return AdData(
            AdUnit.PlacementType.DisplayBannerAd,
            sessionManager.sessionID,
            placementID,
            personalInfo.country,
            ecpm,
            PlacementConfigRepository.getPlacementConfig(PlacementId(placementID)).transactionId,
            customTag
        )
    }
}
