/*
 * Builds and holds the SDK's object graph: a builder collects the application Context and a bundle
 * id, then AdComponentImpl wires providers for HTTP and API access, SDK start-up, device and user
 * data, sessions, event tracking, media loading and banner display. Providers wrapped in
 * DoubleCheck.provider yield one object per component, while the others build a new object on each
 * get. The constructor runs initialize once, and initialize assigns each provider after those it
 * receives, except DeviceInfoProvider: a DelegateFactory closes the cycle through
 * UserDataRepository. The getters and inject methods then draw on these providers, and several of
 * them combine freshly built objects with shared ones on every call.
 */
package io.oblatec.internal.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import io.oblatec.internal.ad.BannerAdLoader;
import io.oblatec.internal.ad.BannerAdLoader_Factory_Impl;
import io.oblatec.internal.ad.BannerAnimator;
import io.oblatec.internal.ad.BannerAnimator_Factory_Impl;
import io.oblatec.internal.ad.BannerClickHandler;
import io.oblatec.internal.ad.BannerClickHandler_Factory_Impl;
import io.oblatec.internal.ad.BannerCloseButton;
import io.oblatec.internal.ad.BannerCloseButton_Factory_Impl;
import io.oblatec.internal.ad.BannerContentView;
import io.oblatec.internal.ad.BannerContentView_Factory_Impl;
import io.oblatec.internal.ad.BannerEventTracker;
import io.oblatec.internal.ad.BannerEventTracker_Factory;
import io.oblatec.internal.ad.BannerPlacement;
import io.oblatec.internal.ad.BannerTimer;
import io.oblatec.internal.ad.BannerTimer_Factory_Impl;
import io.oblatec.internal.ad.BannerVisibilityTracker;
import io.oblatec.internal.ad.DisplayBanner;
import io.oblatec.internal.ad.DisplayBannerFactory;
import io.oblatec.internal.adloader.AdLoader_Factory;
import io.oblatec.internal.adloader.AdLoader_MembersInjector;
import io.oblatec.internal.adloader.AdResponseHandler;
import io.oblatec.internal.adloader.AdResponseHandler_Factory_Impl;
import io.oblatec.internal.appconfig.AppConfigRequest;
import io.oblatec.internal.appconfig.AppConfigRequest_Factory;
import io.oblatec.internal.availability.AvailabilityCallback;
import io.oblatec.internal.config.GlobalConfigUseCase;
import io.oblatec.internal.config.GlobalConfigUseCase_Factory;
import io.oblatec.internal.core.OblatecSdkParameters;
import io.oblatec.internal.core.OblatecSdkParameters_Factory;
import io.oblatec.internal.core.SdkInitializer;
import io.oblatec.internal.core.SdkInitializer_Factory;
import io.oblatec.internal.dagger.DelegateFactory;
import io.oblatec.internal.dagger.DoubleCheck;
import io.oblatec.internal.dagger.InstanceFactory;
import io.oblatec.internal.dagger.Preconditions;
import io.oblatec.internal.device.DeviceInfoProvider;
import io.oblatec.internal.device.DeviceInfoProvider_Factory;
import io.oblatec.internal.displaybanner.GenerateBidRequestDataUseCase;
import io.oblatec.internal.displaybanner.GenerateDisplayBannerBidRequestDataUseCase;
import io.oblatec.internal.displaybanner.GenerateDisplayBannerBidRequestDataUseCase_Factory;
import io.oblatec.internal.displaybanner.LoadAdUseCase;
import io.oblatec.internal.displaybanner.LoadDisplayBannerUseCase;
import io.oblatec.internal.displaybanner.LoadDisplayBannerUseCase_Factory;
import io.oblatec.internal.eventtracking.EventTrackingManager;
import io.oblatec.internal.eventtracking.EventTrackingManager_Factory;
import io.oblatec.internal.eventtracking.EventTrackingManager_MembersInjector;
import io.oblatec.internal.impression.ImpressionTracker;
import io.oblatec.internal.impression.ImpressionTracker_Factory_Impl;
import io.oblatec.internal.inject.Provider;
import io.oblatec.internal.media.MediaCache;
import io.oblatec.internal.media.MediaCache_Factory_Impl;
import io.oblatec.internal.media.MediaDownloader;
import io.oblatec.internal.media.MediaDownloader_Factory_Impl;
import io.oblatec.internal.media.MediaLoader;
import io.oblatec.internal.media.MediaLoader_Factory_Impl;
import io.oblatec.internal.media.MediaRequest;
import io.oblatec.internal.media.MediaRequest_Factory_Impl;
import io.oblatec.internal.metadata.ClientMetadata;
import io.oblatec.internal.metadata.ClientMetadata_Factory;
import io.oblatec.internal.metadata.DeviceIdentifiers;
import io.oblatec.internal.metadata.DeviceIdentifiers_Factory;
import io.oblatec.internal.network.HeadersInterceptor;
import io.oblatec.internal.network.HeadersInterceptor_Factory;
import io.oblatec.internal.network.ImageLoader;
import io.oblatec.internal.network.ImageLoader_Factory_Impl;
import io.oblatec.internal.network.LoggingInterceptor;
import io.oblatec.internal.network.LoggingInterceptor_Factory;
import io.oblatec.internal.network.NetworkManager;
import io.oblatec.internal.network.NetworkManager_Factory;
import io.oblatec.internal.network.OblatecSDKApi;
import io.oblatec.internal.network.PopUpImageController;
import io.oblatec.internal.network.PopUpImageController_Factory;
import io.oblatec.internal.network.RetryManager_Factory;
import io.oblatec.internal.retry.RetryPolicy;
import io.oblatec.internal.session.AdSessionManager;
import io.oblatec.internal.session.AdSessionManager_Factory;
import io.oblatec.internal.settings.BannerSettings;
import io.oblatec.internal.settings.BannerSettings_Factory_Impl;
import io.oblatec.internal.time.Clock;
import io.oblatec.internal.tracking.TrackExternalEvent;
import io.oblatec.internal.tracking.TrackExternalEvent_Factory;
import io.oblatec.internal.tracking.TrackInternalEvent;
import io.oblatec.internal.tracking.TrackInternalEvent_Factory;
import io.oblatec.internal.tracking.TrackSessionEvent;
import io.oblatec.internal.tracking.TrackSessionEvent_Factory;
import io.oblatec.internal.user.UserDataRepository;
import io.oblatec.internal.user.UserDataRepository_Factory;
import io.oblatec.internal.userdata.LocalUserDataSource;
import io.oblatec.internal.userdata.LocalUserDataSource_Factory;
import io.oblatec.internal.userdata.RemoteUserDataSource;
import io.oblatec.internal.userdata.RemoteUserDataSource_Factory;
import io.oblatec.sdk.AdUnit;
import io.oblatec.sdk.AdUnitBaseFactory;
import io.oblatec.sdk.AdUnit_MembersInjector;
import io.oblatec.sdk.AudioOutputMonitor;
import io.oblatec.sdk.AudioOutputMonitor_Factory;
import io.oblatec.sdk.OblatecAudioManager;
import io.oblatec.sdk.OblatecAudioManager_Factory;
import io.oblatec.sdk.advertisement.AdLoader;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

public final class AdComponentFactory {
    /**
     * Each call returns a new, empty builder. Every build() makes a new AdComponentImpl with its
     * own single-instance providers, so two components never share a NetworkManager or an
     * AdSessionManager.
     */
    public static AdComponent.AdComponentBuilder builder() {
        return new AdComponentBuilderImpl();
    }

    public static final class AdComponentBuilderImpl implements AdComponent.AdComponentBuilder {
        /**
         * Set only through context(...) and null until then, which build() rejects; the same
         * Context later becomes both contextProvider's instance and the applicationContext field.
         */
        public Context context;
        public String bundleId;

        @Override
        public AdComponent build() {
            // Both checks run before any module or provider is created, so a builder whose context
            // or bundleId setter was never called fails here instead of yielding a component whose
            // providers would hand out null.
            Preconditions.checkBuilderRequirement(context, Context.class);
            Preconditions.checkBuilderRequirement(bundleId, String.class);
            // Four fresh module objects are made per build; the component keeps only AppModule as
            // a field, because adLoader and mainThreadExecutor call its provide methods directly,
            // while the other three modules are used only inside initialize.
            return new AdComponentImpl(new AppModule(), new NetworkModule(), new BannerModule(), new RetryModule(), context, bundleId);
        }

        @Override
        public AdComponentBuilderImpl bundleId(String bundleId) {
            // Null is rejected at the setter, so the failure points at the caller that passed it;
            // returning this lets the two setters be chained in either order before build.
            this.bundleId = Preconditions.checkNotNull(bundleId);
            return this;
        }

        @Override
        public AdComponentBuilderImpl context(Context context) {
            // Same null rule as bundleId; calling the setter again replaces the earlier Context.
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        public AdComponentBuilderImpl() {}
    }

    /**
     * Holds one Provider field per graph node. A field assigned through DoubleCheck.provider
     * creates its object on the first get and returns that same object afterwards; the rest, for
     * example appConfigRequestProvider, eventTrackingManagerProvider, localUserDataSourceProvider
     * and the media factories, build a new object on every get. The fields are only complete once
     * initialize has returned.
     */
    public static final class AdComponentImpl implements AdComponent {
        public Provider<EventTrackingManager> eventTrackingManagerProvider;
        public Provider<AdSessionManager> adSessionManagerProvider;
        public Provider<LocalUserDataSource> localUserDataSourceProvider;
        public Provider<RemoteUserDataSource> remoteUserDataSourceProvider;
        public Provider<UserDataRepository> userDataRepositoryProvider;
        public Provider<DeviceIdentifiers> deviceIdentifiersProvider;
        public Provider<OblatecSdkParameters> oblatecSdkParametersProvider;
        public Provider<SharedPreferences> sharedPreferencesProvider;
        public Provider<PopUpImageController> popUpImageControllerProvider;
        public Provider<BannerSettings.Factory> bannerSettingsFactoryProvider;
        public Provider<BannerContentView.Factory> bannerContentViewFactoryProvider;
        public Provider<BannerCloseButton.Factory> bannerCloseButtonFactoryProvider;
        public Provider<BannerClickHandler.Factory> bannerClickHandlerFactoryProvider;
        public Provider<ClientMetadata> clientMetadataProvider;
        public Provider<GenerateDisplayBannerBidRequestDataUseCase> generateDisplayBannerBidRequestDataUseCaseProvider;
        public Provider<LoadDisplayBannerUseCase> loadDisplayBannerUseCaseProvider;
        public Provider<AdResponseHandler.Factory> adResponseHandlerFactoryProvider;
        public Provider<BannerTimer.Factory> bannerTimerFactoryProvider;
        public Provider<BannerAdLoader.Factory> bannerAdLoaderFactoryProvider;
        public Provider<BannerAnimator.Factory> bannerAnimatorFactoryProvider;
        public Provider<RetryPolicy> retryPolicyProvider;
        public Provider<Clock> clockProvider;
        public Provider<MediaCache.Factory> mediaCacheFactoryProvider;
        public Provider<MediaDownloader.Factory> mediaDownloaderFactoryProvider;
        public Provider<MediaRequest.Factory> mediaRequestFactoryProvider;
        public Provider<MediaLoader.Factory> mediaLoaderFactoryProvider;
        public Provider<ImageLoader.Factory> imageLoaderFactoryProvider;
        public Provider<io.oblatec.internal.web.BannerWebView.Factory> bannerWebViewFactoryProvider;
        public Provider<BannerPlacement> bannerPlacementProvider;
        public Provider<BannerEventTracker> bannerEventTrackerProvider;
        public Provider<HeadersInterceptor> headersInterceptorProvider;
        public Provider<BannerVisibilityTracker> bannerVisibilityTrackerProvider;
        public Provider<LoggingInterceptor> loggingInterceptorProvider;
        public Provider<ImpressionTracker.Factory> impressionTrackerFactoryProvider;
        public Provider<OkHttpClient> okHttpClientProvider;
        public Provider<DisplayBannerFactory> displayBannerFactoryProvider;
        public Provider<io.oblatec.internal.q2.s> retrofitProvider;
        public Provider<OblatecSDKApi> oblatecSDKApiProvider;
        public Provider<NetworkManager> networkManagerProvider;
        public Provider<Context> contextProvider;
        public Provider<DeviceInfoProvider> deviceInfoProviderProvider;
        public Provider<CoroutineScope> ioCoroutineScopeProvider;
        public Provider<AudioManager> audioManagerProvider;
        /**
         * One AppKeyHolder per component, shared by the app config request, global config, remote
         * user data, display banner loading and ad loading paths, and returned by getAppKeyHolder.
         */
        public Provider<AppKeyHolder> appKeyHolderProvider;
        public Provider<String> bundleIdProvider;
        public Provider<AppConfigRequest> appConfigRequestProvider;
        public Provider<GlobalConfigUseCase> globalConfigUseCaseProvider;
        public Provider<ConnectivityManager> connectivityManagerProvider;
        public Provider<AvailabilityCallback> availabilityCallbackProvider;
        public Provider<SdkInitializer> sdkInitializerProvider;
        public Provider<AudioOutputMonitor> audioOutputMonitorProvider;
        public Provider<OblatecAudioManager> oblatecAudioManagerProvider;
        public Provider<TrackExternalEvent> trackExternalEventProvider;
        public Provider<TrackInternalEvent> trackInternalEventProvider;
        public Provider<TrackSessionEvent> trackSessionEventProvider;
        public final AdComponentImpl adComponentImpl = this;
        /**
         * Kept because adLoader and mainThreadExecutor call AppModule's static provide methods
         * with it outside initialize.
         */
        public final AppModule appModule;
        /**
         * Read directly by adLoader, adUnitBaseFactory, mainThreadExecutor and
         * eventTrackingManager; contextProvider wraps this same object for the factories.
         */
        public final Context applicationContext;
        /**
         * loadAdUseCase reads this field directly, while the factories built in initialize get the
         * same string through bundleIdProvider.
         */
        public final String bundleId;

        /**
         * The three final fields are assigned before initialize, and initialize is the last step
         * of construction, so the accessors only ever run on a fully wired graph.
         */
        public AdComponentImpl(AppModule appModule, NetworkModule networkModule, BannerModule bannerModule, RetryModule retryModule, Context applicationContext, String bundleId) {
            this.appModule = appModule;
            this.applicationContext = applicationContext;
            this.bundleId = bundleId;
            initialize(appModule, networkModule, bannerModule, retryModule, applicationContext, bundleId);
        }

        /**
         * Assignment order follows dependencies: each create call receives provider fields already
         * assigned above it, since reading a field before its assignment would pass null into the
         * factory. Creating a provider does not yet build its object; that happens on a later get.
         * Example chain: the two interceptors, then okHttpClientProvider, then retrofitProvider,
         * then oblatecSDKApiProvider, then networkManagerProvider.
         */
        public final void initialize(AppModule appModule, NetworkModule networkModule, BannerModule bannerModule, RetryModule retryModule, Context applicationContext, String bundleId) {
            this.headersInterceptorProvider = DoubleCheck.provider(HeadersInterceptor_Factory.create());
            this.loggingInterceptorProvider = DoubleCheck.provider(LoggingInterceptor_Factory.create());
            this.okHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModule, headersInterceptorProvider, loggingInterceptorProvider));
            this.retrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModule, okHttpClientProvider));
            this.oblatecSDKApiProvider = DoubleCheck.provider(NetworkModule_ProvideOblatecSDKApiFactory.create(networkModule, retrofitProvider));
            this.networkManagerProvider = DoubleCheck.provider(NetworkManager_Factory.create(oblatecSDKApiProvider, retrofitProvider));
            // InstanceFactory returns this exact Context on every get, so every consumer shares
            // the one given to the builder.
            this.contextProvider = InstanceFactory.create(applicationContext);
            // Filled in through setDelegate below, since its dependencies depend on it in turn
            this.deviceInfoProviderProvider = new DelegateFactory<>();
            // Not wrapped in DoubleCheck, so each get calls into AppModule again rather than
            // reusing a stored result.
            this.ioCoroutineScopeProvider = AppModule_ProvideIoCoroutineScopeFactory.create(appModule);
            this.audioManagerProvider = DoubleCheck.provider(AppModule_ProvideAudioManagerFactory.create(appModule, contextProvider));
            this.appKeyHolderProvider = DoubleCheck.provider(AppKeyHolder_Factory.create());
            this.bundleIdProvider = InstanceFactory.create(bundleId);
            // appConfigRequestProvider and globalConfigUseCaseProvider are unscoped:
            // SdkInitializer, created once, receives the providers, and each get yields a new
            // request object over the shared network manager, audio manager and app key holder.
            this.appConfigRequestProvider = AppConfigRequest_Factory.create(networkManagerProvider, audioManagerProvider, deviceInfoProviderProvider, appKeyHolderProvider, bundleIdProvider);
            this.globalConfigUseCaseProvider = GlobalConfigUseCase_Factory.create(networkManagerProvider, audioManagerProvider, appKeyHolderProvider, bundleIdProvider);
            this.connectivityManagerProvider = DoubleCheck.provider(NetworkModule_ProvideConnectivityManagerFactory.create(networkModule, contextProvider));
            this.availabilityCallbackProvider = DoubleCheck.provider(NetworkModule_ProvideAvailabilityCallbackFactory.create(networkModule, contextProvider, connectivityManagerProvider));
            // RetryManager_Factory.create() is called inline here and again for event tracking,
            // the user data repository and both members injectors, so each consumer gets its own
            // factory rather than a shared provider field.
            this.sdkInitializerProvider = DoubleCheck.provider(SdkInitializer_Factory.create(networkManagerProvider, deviceInfoProviderProvider, ioCoroutineScopeProvider, appConfigRequestProvider, globalConfigUseCaseProvider, availabilityCallbackProvider, contextProvider,
                    RetryManager_Factory.create()));
            this.audioOutputMonitorProvider = DoubleCheck.provider(AudioOutputMonitor_Factory.create(contextProvider));
            this.oblatecAudioManagerProvider = DoubleCheck.provider(OblatecAudioManager_Factory.create(audioManagerProvider, audioOutputMonitorProvider));
            this.trackExternalEventProvider = TrackExternalEvent_Factory.create(oblatecSDKApiProvider);
            this.trackInternalEventProvider = TrackInternalEvent_Factory.create(oblatecSDKApiProvider);
            this.trackSessionEventProvider = TrackSessionEvent_Factory.create(oblatecSDKApiProvider);
            // Unscoped: AdSessionManager receives this provider, while eventTrackingManager()
            // builds EventTrackingManager directly from resolved instances and then
            // members-injects it, so the two routes never return the same object.
            this.eventTrackingManagerProvider = EventTrackingManager_Factory.create(ioCoroutineScopeProvider, contextProvider, availabilityCallbackProvider, trackExternalEventProvider, trackInternalEventProvider,
                    trackSessionEventProvider, RetryManager_Factory.create());
            // AdSessionManager is handed deviceInfoProviderProvider while it is still an empty
            // DelegateFactory; it only holds the reference here, and get must not be called on it
            // until setDelegate below has run.
            this.adSessionManagerProvider = DoubleCheck.provider(AdSessionManager_Factory.create(deviceInfoProviderProvider, sdkInitializerProvider,
                    audioManagerProvider, oblatecAudioManagerProvider, eventTrackingManagerProvider, contextProvider));
            // This is the cycle the DelegateFactory closes: LocalUserDataSource needs
            // DeviceInfoProvider and AdSessionManager, UserDataRepository needs
            // LocalUserDataSource, and DeviceInfoProvider needs UserDataRepository.
            this.localUserDataSourceProvider = LocalUserDataSource_Factory.create(contextProvider, deviceInfoProviderProvider, adSessionManagerProvider);
            this.remoteUserDataSourceProvider = RemoteUserDataSource_Factory.create(networkManagerProvider, sdkInitializerProvider, appKeyHolderProvider, bundleIdProvider);
            this.userDataRepositoryProvider = DoubleCheck.provider(UserDataRepository_Factory.create(contextProvider, localUserDataSourceProvider, remoteUserDataSourceProvider, RetryManager_Factory.create(),
                    availabilityCallbackProvider, networkManagerProvider));
            this.deviceIdentifiersProvider = DoubleCheck.provider(DeviceIdentifiers_Factory.create(contextProvider));
            // Because the delegate is wrapped in DoubleCheck, every holder of
            // deviceInfoProviderProvider, including those created above this line, resolves to one
            // DeviceInfoProvider for the whole component.
            DelegateFactory.setDelegate(deviceInfoProviderProvider,
                    DoubleCheck.provider(DeviceInfoProvider_Factory.create(contextProvider, userDataRepositoryProvider, deviceIdentifiersProvider)));
            // Comes after setDelegate, although the wiring alone would not require that; this
            // provider is a singleton shared by getOblatecSDKParameters, adUnitBaseFactory and
            // injectAdUnit.
            this.oblatecSdkParametersProvider = DoubleCheck.provider(OblatecSdkParameters_Factory.create(networkManagerProvider, deviceInfoProviderProvider, adSessionManagerProvider, sdkInitializerProvider, contextProvider, audioOutputMonitorProvider));
            // Unscoped, so each get goes back to AppModule for SharedPreferences;
            // PopUpImageController, created once, receives the provider itself.
            this.sharedPreferencesProvider = AppModule_ProvideSharedPreferencesFactory.create(appModule, contextProvider);
            this.popUpImageControllerProvider = DoubleCheck.provider(PopUpImageController_Factory.create(oblatecSDKApiProvider, ioCoroutineScopeProvider, sharedPreferencesProvider));
            // The banner part of the graph starts here; the content view and banner ad loader
            // factories share this one BannerSettings.Factory, which itself depends on
            // sdkInitializerProvider.
            this.bannerSettingsFactoryProvider = DoubleCheck.provider(BannerSettings_Factory_Impl.create(sdkInitializerProvider));
            this.bannerContentViewFactoryProvider = DoubleCheck.provider(BannerContentView_Factory_Impl.create(bannerSettingsFactoryProvider));
            this.bannerCloseButtonFactoryProvider = DoubleCheck.provider(BannerCloseButton_Factory_Impl.create());
            this.bannerClickHandlerFactoryProvider = DoubleCheck.provider(BannerClickHandler_Factory_Impl.create());
            this.clientMetadataProvider = DoubleCheck.provider(ClientMetadata_Factory.create(contextProvider, deviceInfoProviderProvider));
            // Both banner use cases are unscoped, so every get yields a new instance;
            // BannerAdLoader.Factory receives their providers rather than instances.
            this.generateDisplayBannerBidRequestDataUseCaseProvider = GenerateDisplayBannerBidRequestDataUseCase_Factory.create(deviceInfoProviderProvider, clientMetadataProvider, adSessionManagerProvider);
            this.loadDisplayBannerUseCaseProvider = LoadDisplayBannerUseCase_Factory.create(networkManagerProvider, appKeyHolderProvider, bundleIdProvider);
            this.adResponseHandlerFactoryProvider = DoubleCheck.provider(AdResponseHandler_Factory_Impl.create());
            this.bannerTimerFactoryProvider = DoubleCheck.provider(BannerTimer_Factory_Impl.create());
            this.bannerAdLoaderFactoryProvider = DoubleCheck.provider(BannerAdLoader_Factory_Impl.create(generateDisplayBannerBidRequestDataUseCaseProvider, loadDisplayBannerUseCaseProvider, adResponseHandlerFactoryProvider,
                    bannerSettingsFactoryProvider, bannerTimerFactoryProvider));
            this.bannerAnimatorFactoryProvider = DoubleCheck.provider(BannerAnimator_Factory_Impl.create());
            // One RetryPolicy for the component, shared by the media downloader, media request and
            // media loader factories and by DisplayBannerFactory.
            this.retryPolicyProvider = DoubleCheck.provider(RetryModule_ProvideRetryPolicyFactory.create(retryModule));
            this.clockProvider = AppModule_ProvideClockFactory.create(appModule);
            // Unlike most factory providers here, the media factories are not wrapped in
            // DoubleCheck: each get on mediaLoaderFactoryProvider builds a fresh
            // MediaLoader.Factory that receives the unscoped cache, downloader and request
            // providers.
            this.mediaCacheFactoryProvider = MediaCache_Factory_Impl.create(contextProvider);
            this.mediaDownloaderFactoryProvider = MediaDownloader_Factory_Impl.create(mediaCacheFactoryProvider, retryPolicyProvider);
            this.mediaRequestFactoryProvider = MediaRequest_Factory_Impl.create(retryPolicyProvider);
            this.mediaLoaderFactoryProvider = MediaLoader_Factory_Impl.create(retryPolicyProvider, clockProvider, mediaCacheFactoryProvider, mediaDownloaderFactoryProvider,
                    mediaRequestFactoryProvider);
            this.imageLoaderFactoryProvider = DoubleCheck.provider(ImageLoader_Factory_Impl.create(contextProvider));
            this.bannerWebViewFactoryProvider = DoubleCheck.provider(io.oblatec.internal.web.BannerWebView_Factory_Impl.create());
            // From here bannerModule supplies the placement, the visibility tracker and
            // DisplayBannerFactory; BannerEventTracker receives the shared placement together with
            // event tracking and SDK start-up.
            this.bannerPlacementProvider = DoubleCheck.provider(BannerModule_ProvideBannerPlacementFactory.create(bannerModule));
            this.bannerEventTrackerProvider = DoubleCheck.provider(BannerEventTracker_Factory.create(eventTrackingManagerProvider, sdkInitializerProvider, bannerPlacementProvider));
            this.bannerVisibilityTrackerProvider = DoubleCheck.provider(BannerModule_ProvideBannerVisibilityTrackerFactory.create(bannerModule, adSessionManagerProvider));
            this.impressionTrackerFactoryProvider = DoubleCheck.provider(ImpressionTracker_Factory_Impl.create(adSessionManagerProvider, deviceInfoProviderProvider));
            // Takes sixteen providers assigned above, so it has to come last; the
            // DisplayBannerFactory it yields is created once and returned by
            // getDisplayBannerFactory.
            this.displayBannerFactoryProvider = DoubleCheck.provider(BannerModule_ProvideDisplayBannerFactoryFactory.create(bannerModule, bannerSettingsFactoryProvider,
                    bannerContentViewFactoryProvider, bannerCloseButtonFactoryProvider, bannerClickHandlerFactoryProvider,
                    bannerAdLoaderFactoryProvider, bannerAnimatorFactoryProvider, mediaLoaderFactoryProvider, retryPolicyProvider,
                    imageLoaderFactoryProvider, bannerWebViewFactoryProvider, bannerEventTrackerProvider, bannerVisibilityTrackerProvider, impressionTrackerFactoryProvider, sdkInitializerProvider, adSessionManagerProvider, deviceInfoProviderProvider));
        }

        /**
         * Builds a new AdLoader on every call, with a new LoadAdUseCase, while the network
         * manager, availability callback and response handler factory are the component's single
         * instances. The coroutine scope comes from AppModule's static method, not from
         * ioCoroutineScopeProvider, and members injection then sets the retry manager provider.
         * Example: injecting two AdUnits creates two AdLoaders sharing one NetworkManager.
         */
        public final AdLoader adLoader() {
            return injectAdLoader(AdLoader_Factory.newInstance(networkManagerProvider.get(), loadAdUseCase(), availabilityCallbackProvider.get(), applicationContext, AppModule_ProvideIoCoroutineScopeFactory.provideIoCoroutineScope(appModule),
                    adResponseHandlerFactoryProvider.get()));
        }

        /**
         * A new factory per call, around a fresh EventTrackingManager and the shared
         * OblatecSdkParameters; since injectAdUnit also calls eventTrackingManager() itself, an
         * AdUnit's own EventTrackingManager and the one inside its AdUnitBaseFactory are different
         * objects.
         */
        public final AdUnitBaseFactory adUnitBaseFactory() {
            return new AdUnitBaseFactory(eventTrackingManager(), oblatecSdkParametersProvider.get(), applicationContext);
        }

        /**
         * Built by hand from three single-instance providers, so each call returns a new use case
         * over the same DeviceInfoProvider, ClientMetadata and AdSessionManager.
         */
        public final GenerateBidRequestDataUseCase generateBidRequestDataUseCase() {
            return new GenerateBidRequestDataUseCase(deviceInfoProviderProvider.get(), clientMetadataProvider.get(), adSessionManagerProvider.get());
        }

        /**
         * Asks AppModule on each call; whether the Executor is shared depends on the module, not
         * on this component.
         */
        public final Executor mainThreadExecutor() {
            return AppModule_ProvideMainThreadExecutorFactory.provideMainThreadExecutor(appModule, applicationContext);
        }

        /**
         * Same three dependencies as loadDisplayBannerUseCaseProvider, but it returns a
         * LoadAdUseCase and reads the bundleId field instead of bundleIdProvider; here only
         * adLoader uses it.
         */
        public final LoadAdUseCase loadAdUseCase() {
            return new LoadAdUseCase(networkManagerProvider.get(), appKeyHolderProvider.get(), bundleId);
        }

        /**
         * Each of the three track methods builds a new object over the one shared OblatecSDKApi;
         * eventTrackingManager() calls them directly instead of using the track provider fields.
         */
        public final TrackExternalEvent trackExternalEvent() {
            return new TrackExternalEvent(oblatecSDKApiProvider.get());
        }

        public final TrackInternalEvent trackInternalEvent() {
            return new TrackInternalEvent(oblatecSDKApiProvider.get());
        }

        public final TrackSessionEvent trackSessionEvent() {
            return new TrackSessionEvent(oblatecSDKApiProvider.get());
        }

        /**
         * These getters read DoubleCheck-wrapped providers, so repeated calls return one instance
         * for this component's lifetime; the first call creates that object along with any
         * single-instance dependencies not yet built.
         */
        @Override
        public AppKeyHolder getAppKeyHolder() {
            return appKeyHolderProvider.get();
        }

        @Override
        public AvailabilityCallback getAvailabilityCallback() {
            return availabilityCallbackProvider.get();
        }

        @Override
        public ClientMetadata getClientMetadata() {
            return clientMetadataProvider.get();
        }

        @Override
        public DisplayBannerFactory getDisplayBannerFactory() {
            return displayBannerFactoryProvider.get();
        }

        /**
         * The same instance is injected into every AdUnit and passed to every AdUnitBaseFactory,
         * so they all hold one object.
         */
        @Override
        public OblatecSdkParameters getOblatecSDKParameters() {
            return oblatecSdkParametersProvider.get();
        }

        @Override
        public PopUpImageController getPopUpImageController() {
            return popUpImageControllerProvider.get();
        }

        @Override
        public void inject(DisplayBanner displayBanner) {}

        /**
         * Sets the retry manager provider after construction, with a new RetryManager factory each
         * time; every instance built by eventTrackingManager() passes through here before it is
         * returned.
         */
        public final EventTrackingManager injectEventTrackingManager(EventTrackingManager instance) {
            EventTrackingManager_MembersInjector.injectRetryManagerProvider(instance, RetryManager_Factory.create());
            return instance;
        }

        /**
         * Same pattern as injectEventTrackingManager, applied to each AdLoader built by
         * adLoader().
         */
        public final AdLoader injectAdLoader(AdLoader instance) {
            AdLoader_MembersInjector.injectRetryManagerProvider(instance, RetryManager_Factory.create());
            return instance;
        }

        /**
         * Delegates to injectAdUnit and drops its return value, which is the same object passed
         * in.
         */
        @Override
        public void inject(AdUnit adUnit) {
            injectAdUnit(adUnit);
        }

        /**
         * Five members are component-wide singletons shared by every AdUnit: connectivity manager,
         * image controller, audio manager, availability callback and SDK parameters. The
         * EventTrackingManager, AdLoader, bid request use case and AdUnitBaseFactory are built
         * anew, and the executor comes from AppModule. Example: injecting three AdUnits creates
         * three AdLoaders and six EventTrackingManagers, two per unit.
         */
        public final AdUnit injectAdUnit(AdUnit instance) {
            AdUnit_MembersInjector.injectMainThreadExecutor(instance, mainThreadExecutor());
            AdUnit_MembersInjector.injectConnectivityManager(instance, connectivityManagerProvider.get());
            AdUnit_MembersInjector.injectEventTrackingManager(instance, eventTrackingManager());
            AdUnit_MembersInjector.injectAdLoader(instance, adLoader());
            AdUnit_MembersInjector.injectImageController(instance, popUpImageControllerProvider.get());
            AdUnit_MembersInjector.injectOblatecAudioManager(instance, oblatecAudioManagerProvider.get());
            AdUnit_MembersInjector.injectAvailabilityCallback(instance, availabilityCallbackProvider.get());
            AdUnit_MembersInjector.injectGenerateBidRequestDataUseCase(instance, generateBidRequestDataUseCase());
            AdUnit_MembersInjector.injectOblatecSDKParameters(instance, oblatecSdkParametersProvider.get());
            AdUnit_MembersInjector.injectAdUnitBaseFactory(instance, adUnitBaseFactory());
            return instance;
        }

        /**
         * Passes ioCoroutineScopeProvider itself rather than a resolved scope, while the other
         * arguments are resolved now: the shared availability callback and three new track
         * objects; the result is members-injected before it is returned.
         */
        public final EventTrackingManager eventTrackingManager() {
            return injectEventTrackingManager(EventTrackingManager_Factory.newInstance(ioCoroutineScopeProvider, applicationContext, availabilityCallbackProvider.get(), trackExternalEvent(), trackInternalEvent(), trackSessionEvent()));
        }
    }
}
