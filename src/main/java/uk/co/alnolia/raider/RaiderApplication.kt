/*
 * Starts the app's shared services when the process creates the Application. onCreate fetches the
 * Firebase analytics instance and then calls setupInjection, which initializes Firebase, builds
 * one Google Analytics tracker, fills a card issuer registry, creates the feature flag manager and
 * builds the Kodein container that the rest of the app reads its dependencies from. The lateinit
 * fields are set only inside onCreate and setupInjection, so reading them before then throws.
 * setupInjection is open, so a subclass can replace the whole container setup, and onCreate still
 * calls it after the analytics field is set.
 */
package uk.co.alnolia.raider

import android.app.Application
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import java.net.URL
import java.util.regex.Pattern
import uk.co.alnolia.raider.client.IAddressLookupClient
import uk.co.alnolia.raider.client.IFeedbackClient
import uk.co.alnolia.raider.client.IRegistrationClient
import uk.co.alnolia.raider.client.internal.IGenericClient
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.util.CardIssuer
import uk.co.alnolia.raider.util.CardIssuerRegistry
import uk.co.alnolia.raider.util.FeatureFlagManager
import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker

open class RaiderApplication : Application() {
    /**
     * A var, so it can be reassigned after startup; its first value is set at construction, before
     * onCreate.
     */
    var billboardURL = URL("https://api.example/")
    /**
     * Built when the Application object is constructed, so it exists before onCreate and outside
     * the container.
     */
    val userStoreProvider = UserStoreProvider()
    /**
     * Set only by setupInjection; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var kodeinContext: Kodein
    lateinit var featureFlagManager: FeatureFlagManager
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate() {
        super.onCreate()
        // Fetched before setupInjection runs, so firebaseAnalytics is already set if an override
        // of setupInjection reads it.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        setupInjection()
    }


    // Registers the supported card issuers and builds the Kodein container
    open fun setupInjection() {
        // Kept as a named value because inside the Kodein block this refers to the builder, not
        // the Application; every binding below that needs a Context is given this value.
        val context = this
        FirebaseApp.initializeApp(context)
        // One tracker is created here and shared by the analytics tracker the container builds.
        val gaTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker)

        val cardIssuerRegistry = CardIssuerRegistry()
        // Each issuer is matched by a regex anchored at the start of the card number: "^4" matches
        // 4111..., so that number gets the Visa icon.
        cardIssuerRegistry.registerCardIssuer(CardIssuer(Pattern.compile("^4"),
                R.drawable.icon_card_visa, null))
        // The second digit must be 1 to 5: 5412... matches, while 5012... and 5612... match no
        // issuer here.
        cardIssuerRegistry.registerCardIssuer(CardIssuer(Pattern.compile("^5[1-5]"),
                R.drawable.icon_card_mastercard, null))
        // Matches 34... or 37...; this is the only issuer given a CVV hint string, the other two
        // pass null.
        cardIssuerRegistry.registerCardIssuer(CardIssuer(Pattern.compile("^3[47]"),
                R.drawable.icon_card_amex, R.string.cvv_amex_hint))

        // Assigned before the container, which hands this one instance to FeatureFlagManager's
        // readers.
        featureFlagManager = FeatureFlagManager("")

        // Singleton bindings are built on first retrieval, not here; each key is the type the
        // activities, fragments, views, services and other bindings read.
        kodeinContext = Kodein {
            // Everything bound with singleton is one instance shared for the process lifetime, so
            // any state it keeps, such as in the event bus or the cart manager, is seen by every
            // reader.
            Bind(IUnauthenticatedAPITypeRef()) with singleton(UnauthenticatedApiBinding(context))
            Bind(IAuthenticatedAPITypeRef()) with singleton(AuthenticatedApiBinding(context))
            Bind(IBillboardClientTypeRef()) with singleton(BillboardClientBinding(context))
            Bind(IRaiderEventBusTypeRef()) with singleton(RaiderEventBusBinding)
            Bind(IServiceConfigProviderTypeRef()) with singleton(ServiceConfigProviderBinding)
            Bind(IUserStoreProviderTypeRef()) with singleton(UserStoreProviderBinding(context))
            Bind(IAppsFlyerManagerTypeRef()) with singleton(AppsFlyerManagerBinding(context))
            // bind<T>() keys the binding by the reified interface type; this binding is handed the
            // tracker built above, so it uses that one tracker.
            bind<IRaiderAnalyticsTracker>() with singleton(RaiderAnalyticsTrackerBinding(context, gaTracker))
            bind<ICartManager>() with singleton(CartManagerSingleton)
            Bind(IImageLoaderTypeRef()) with singleton(ImageLoaderProvider)
            Bind(IRaiderBraintreeManagerTypeRef()) with singleton(RaiderBraintreeManagerProvider)
            Bind(IRaiderGooglePayManagerTypeRef()) with singleton(RaiderGooglePayManagerProvider)
            Bind(IFirebaseProviderTypeRef()) with singleton(FirebaseProviderBinding)
            // provider(...) runs its creator on every retrieval, so from here down each reader
            // gets a new instance unless the creator itself hands back a shared object.
            Bind(IRaiderCrashManagerTypeRef()) with provider(RaiderCrashManagerBinding)
            Bind(IClockTypeRef()) with provider(ClockBinding)
            // Unlike the providers around it, the debouncer is a singleton, so all readers share
            // one instance.
            Bind(DebouncerTypeRef()) with singleton(DebouncerBinding)
            Bind(IDeviceIdProviderTypeRef()) with provider(DeviceIdProviderBinding(context))
            Bind(IStringGeneratorTypeRef()) with provider(StringGeneratorBinding)
            Bind(IValidatorTypeRef()) with provider(ValidatorBinding)
            Bind(IPhoneValidatorTypeRef()) with provider(PhoneValidatorBinding)
            // Although bound as a provider, CardIssuerRegistryProvider returns the one registry
            // built above, so every caller gets the same instance.
            Bind(ICardIssuerRegistryTypeRef()) with provider(CardIssuerRegistryProvider(cardIssuerRegistry))
            Bind(FeatureFlagManagerTypeRef()) with provider(FeatureFlagManagerBinding(context))
            Bind(ISearchHistoryStoreTypeRef()) with provider(SearchHistoryStoreBinding(context))
            Bind(ISearchSuggestionManagerTypeRef()) with provider(SearchSuggestionManagerBinding)
            Bind(IPredictiveSearchClientTypeRef()) with provider(PredictiveSearchClientBinding)
            Bind(ISearchClientTypeRef()) with provider(SearchClientBinding(context))
            Bind(IProductClientTypeRef()) with provider(ProductClientProvider)
            Bind(IHomePageClientTypeRef()) with provider(HomePageClientBinding(context))
            Bind(ICategoryClientTypeRef()) with provider(CategoryClientBinding(context))
            Bind(IFeatureTileClientTypeRef()) with provider(FeatureTileClientBinding)
            Bind(IAvailabilityClientTypeRef()) with provider(AvailabilityClientProvider)
            Bind(IPostcodeClientTypeRef()) with provider(PostcodeClientBinding)
            Bind(IKeepMePostedClientTypeRef()) with provider(KeepMePostedClientBinding)
            bind<IAddressLookupClient>() with provider(AddressLookupClientProvider)
            Bind(IAuthenticationClientTypeRef()) with provider(AuthenticationClientProvider)
            bind<IRegistrationClient>() with provider(RegistrationClientProvider)
            Bind(IUserClientTypeRef()) with provider(UserClientBinding)
            Bind(IPhoneClientTypeRef()) with provider(PhoneClientBinding)
            Bind(IPhoneVerificationClientTypeRef()) with provider(PhoneVerificationAttemptClientBinding)
            Bind(INotificationTokenClientTypeRef()) with provider(NotificationTokenClientBinding)
            Bind(IFirebaseTopicClientTypeRef()) with provider(FirebaseTopicClientBinding)
            Bind(IRevokeClientTypeRef()) with provider(RevokeClientBinding(context))
            // A new cart client on each retrieval, unlike the ICartManager bound above, which is
            // one shared instance.
            Bind(ICartClientTypeRef()) with provider(CartClientProvider(context))
            Bind(IDeliverySlotsClientTypeRef()) with provider(DeliverySlotsClientProvider)
            Bind(IAddressesClientTypeRef()) with provider(AddressesClientBinding)
            Bind(IPaymentsClientTypeRef()) with provider(PaymentsClientProvider)
            Bind(IOrdersClientTypeRef()) with provider(OrdersClientProvider)
            Bind(INectarCardClientTypeRef()) with provider(NectarCardClientBinding)
            Bind(IRatingClientTypeRef()) with provider(RatingClientBinding)
            bind<IFeedbackClient>() with provider(FeedbackClientBinding)
            // Last binding; the container exists only once this block returns, and kodeinContext
            // is assigned after that.
            bind<IGenericClient>() with provider(GenericClientBinding)
        }
    }
}
