package uk.co.alnolia.raider

import android.app.Application
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import java.net.URL
import java.util.regex.Pattern
import uk.co.alnolia.raider.util.CardIssuer
import uk.co.alnolia.raider.util.CardIssuerRegistry
import uk.co.alnolia.raider.util.FeatureFlagManager

open class RaiderApplication : Application() {
    var billboardURL = URL("https://api.example/")
    val userStoreProvider = UserStoreProvider()
    lateinit var kodeinContext: Kodein
    lateinit var featureFlagManager: FeatureFlagManager
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate() {
        super.onCreate()
        // Assigned before setupInjection so the lateinit field is readable as soon as the
        // container exists.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        setupInjection()
    }


    // Registers the supported card issuers and builds the Kodein container
    open fun setupInjection() {
        // Inside the Kodein builder lambda `this` is the builder, so the application is captured
        // here for the bindings below.
        val context = this
        FirebaseApp.initializeApp(context)
        // One tracker is created here and shared by every MADTrackerManager the container builds.
        val gaTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker)

        // Each issuer is matched by a prefix regex on the card number. For example, "4111…"
        // matches Visa, "5500…" matches Mastercard (51 to 55), and "3782…" matches Amex (34 or
        // 37). "6011…" or "2221…" match none of these.
        val cardIssuerRegistry = CardIssuerRegistry()
        cardIssuerRegistry.registerCardIssuer(CardIssuer(Pattern.compile("^4"),
                R.drawable.icon_card_visa, null))
        cardIssuerRegistry.registerCardIssuer(CardIssuer(Pattern.compile("^5[1-5]"),
                R.drawable.icon_card_mastercard, null))
        // Amex is the only issuer given a CVV hint; the other two pass null.
        cardIssuerRegistry.registerCardIssuer(CardIssuer(Pattern.compile("^3[47]"),
                R.drawable.icon_card_amex, R.string.cvv_amex_hint))

        // Assigned before the container because InitialStateRetriever and QueueWorker capture this
        // field directly rather than resolving it through instance().
        featureFlagManager = FeatureFlagManager("")

        // Singleton bindings are built on first retrieval, not here. That is why MADTrackerManager
        // can read context.kodeinContext, which is only assigned once this block returns.
        kodeinContext = Kodein {
            bind<IServerTimeService>() with singleton { ServerTimeServiceImpl() }

            bind<DeviceProfileProducer>() with singleton {
                DeviceProfileProducerImpl(applicationContext = context)
            }
            bind<VirtualUserAgentProducer>() with provider { VirtualUserAgentProducerImpl() }

            bind<UserStoreManager>() with singleton {
                UserStoreManagerImpl(
                        context.userStoreProvider, DefaultsProvider(baseFolder = context.filesDir.absolutePath)
                )
            }
            // A provider, so each retrieval reads userStoreProvider.state again and callers see
            // the current state rather than a snapshot.
            bind<UserStoreState>() with provider { userStoreProvider.state }
            bind<MADTrackerManager>() with singleton {
                // Reads kodeinContext lazily. Resolving MADTrackerManager from inside this Kodein
                // block would hit the lateinit before it is set.
                MADTrackerManagerImpl(
                        kodeinContext = context.kodeinContext,
                        context = context,
                        tracker = gaTracker,
                        userStoreManager = instance(),
                        localeProvider = instance(),
                        appContextProvider = instance(),
                        deviceProfileProducer = instance()
                )
            }
            bind<MessageDispatcher>() with singleton { MessageDispatcherImpl() }
            // Each retrieval asks the single MADTrackerManager for its tracker, so all trackers
            // come from one manager.
            bind<MADTracker>() with provider { instance<MADTrackerManager>().getTracker() }
            bind<NedisService>() with provider {
                NedisServiceImpl(
                        messageDispatcher = instance()
                )
            }
            bind<InitialisationManager>() with provider { InitialisationManagerImpl(nedisService = instance(), appContextProvider = instance(), messageDispatcher = instance(), raiderContext = instance()) }
            bind<WorkflowIdProvider>() with provider {
                WorkflowIdProviderImpl()
            }
            bind<ServiceContext>() with provider { RaiderServiceContext(instance(), instance(), instance()) }
            bind<InitialisationStateMachine>() with provider { InitialisationStateMachineImpl(instance(), instance(), instance()) }
            bind<InitialisationStore>() with singleton { InitialisationStoreImpl() }
            bind<ContextProvider>() with singleton {
                ContextProviderImpl(context = instance(), deviceProfileProducer = instance(), raiderPlatformContextConfig = instance())
            }
            // ContextProducer resolves to the same ContextProvider singleton, so both types share
            // one instance.
            bind<ContextProducer>() with provider { instance<ContextProvider>() }
            bind<ReachabilityManager>() with provider { ReachabilityObservableProvider.getObservable(context = this@RaiderApplication) }
            bind<LocaleProvider>() with singleton { LocaleProviderImpl() }

            bind<InitialStateRetriever>() with singleton {
                InitialStateRetriever(
                        fileDownloader = instance(),
                        initialisationStore = instance(),
                        preferencesManager = instance(),
                        defaultsProvider = instance(),
                        flagManager = featureFlagManager
                )
            }
            // A provider, so each retrieval builds a new QueueWorker. Its dependencies are still
            // shared where their own bindings are singletons.
            bind<QueueWorker>() with provider { QueueWorker(container = instance(), credential = instance(), notifier = instance(), resultDispatcher = instance(), preferencesManager = instance(),
                    networkManager = instance(), shoplistManager = instance(), requestFactory = instance(), versionProvider = instance(), contextProvider = instance(), promotionsManager = instance(), storeManager = instance(),featureFlagManager= featureFlagManager,contentManager = instance()
            ) }
            bind<VersionProvider>() with provider { VersionProvider(context = this@RaiderApplication.applicationContext, versionManager = instance(), re2dService = instance()) }
            bind<ClientContextProducer>() with provider { BasicClientContextProviderImpl(versionProvider = instance()) }
            bind<ProfileDataProducer>() with provider { CustomerProfileProducerImpl() }

            bind<StateProvider>() with singleton { RaiderStateProvider(instance(), instance()) }
            bind<Re2dServiceContext>() with provider { Re2dServiceContextImpl(contextProvider = instance(), networkManager = instance(), versionProvider = instance(), authProvider = instance()) }
            bind<DownloadElementProcessor>() with provider { DownloadElementProcessor(resourceProvider = instance(), assetDiscovery = instance(), re2dCacheService = instance()) }
            // Although bound as a provider, the lambda returns the one registry built above, so
            // every caller gets the same instance.
            bind<CardIssuerRegistry>() with provider { cardIssuerRegistry }
            bind<PreferencesManager>() with singleton {
                PreferencesManagerImpl(
                        defaultsProvider = instance(),
                        userPropertiesManager = instance()
                )
            }
            bind<ShoplistManager>() with singleton {
                ShoplistManagerImpl(
                        preferencesManager = instance(),
                        initialStateRetriever = instance()
                )
            }
            bind<InstallElementProcessor>() with provider { InstallElementProcessor(resourceProvider = instance(), notifier = instance(), handle = true, processorFactory = instance(), contextProvider = instance()) }

            bind<AdaptersProvider>() with provider {
                AdaptersProviderImpl(baseFolder = this@RaiderApplication.filesDir.absolutePath)
            }
            bind<Re2dWorkerFactory>() with provider {
                Re2dWorkerFactory(resourceProvider = instance(), reachabilityObservableProvider = instance(),
                        re2dCardManagerAdapter = instance(),
                        baseFolder = this@RaiderApplication.filesDir.absolutePath
                )
            }
            bind<InstallProcessorFactory>() with provider { InstallProcessorFactoryImpl(ioc = instance(), downloadFileStore = instance()) }
            bind<NetworkManager>() with singleton {
                NetworkManagerImpl(
                        versionManager = instance(),
                        reachabilityManager = instance(),
                        userStoreManager = instance(),
                        connectionFactory = instance()
                )
            }

            bind<VersionManager>() with singleton {
                VersionManagerImpl(preferencesManager = instance(), networkManager = instance(), re2dService = instance(), defaultsProvider = instance())
            }

            bind<StoreManager>() with singleton {
                StoreManagerImpl(
                        preferencesManager = instance(),
                        defaultsProvider = instance(),
                        initialisationManager = instance(),
                        re2dServiceProvider = instance(),
                        initialStateRetriever = instance()
                )
            }

            bind<Re2dService>() with singleton {
                Re2dServiceImpl(ioc = instance(),
                        reachabilityManager = instance(),
                        downloadElementProcessor = instance(),
                        installElementProcessor = instance(),
                        adaptersProvider = instance(),
                        adapterProvider = instance(),
                        engine = instance(),
                        workerFactory = instance(), re2dUserPreferencesProvider = instance()
                )
            }
            bind<PushNotificationManager>() with singleton {
                PushNotificationManagerImpl(
                        nedisService = instance(),
                        context = context.applicationContext,
                        platformIdentifiers = instance()
                )
            }
            bind<SessionManager>() with singleton { SamplingInactivitySessionManager(deviceProfileProducer = instance(), context = context) }
            bind<CapabilityProvider>() with singleton { DeviceCapabilityProvider(context = context.applicationContext, deviceCapabilitiesProvider = instance()) }
            bind<ResultDispatcher>() with singleton { ResultDispatcherImpl() }
            bind<RequestFactory>() with singleton {
                RequestFactoryImpl(
                        shoplistManager = instance(),
                        preferencesManager = instance(),
                        re2dService = instance(),
                        storeManager = instance()
                )
            }
            // The Container is built once, but it receives a fresh QueueWorker from that worker's
            // provider binding on first retrieval.
            bind<Container>() with singleton {
                Container(
                        re2dWorkerFactory = instance(),
                        re2dServiceFactory = instance(),
                        capabilityProvider = instance(),
                        connectionFactory = instance(),
                        queueWorker = instance(),
                        resourceProvider = instance(),
                        localeProvider = instance())
            }

            // Providers, so each retrieval creates a new notifier, user interface or browser
            // object.
            bind<Notifier>() with provider {
                BatonNotifier()
            }

            bind<UserInterface>() with provider {
                BatonUserInterface()
            }

            bind<WebBrowser>() with provider {
                BatonWebBrowser()
            }
            bind<AppNotificationManager>() with provider { AppNotificationManagerForegroundControllerImpl(context = context.applicationContext, configurator = instance()) }
            bind<AppNotificationBuilderConfigurator>() with singleton { AppNotificationBuilderConfiguratorImpl() }
            bind<PushValueProvider>() with provider { PushValueProviderRaider(preferencesManager = instance()) }
            bind<TermsAndConditionsManager>() with provider { TermsAndConditionsManagerImpl(userStoreProvider = instance(), serverTimeService = instance()) }
            bind<SchedulerManager>() with provider { SchedulerManagerImpl() }
        }
    }
}
