/*
 * Builds the process's object graph and hands it to Android. The Builder supplies three modules,
 * the constructor stores them, and initialize() assigns the Provider fields; an argument must
 * already be assigned, or it must be read through a lambda when it is called. injectVmApplication
 * gives VmApplication its startup initializers and two DispatchingAndroidInjectors over the
 * class-keyed maps built by activityInjectors() and fragmentInjectors(). Each entry's injector
 * fills a new screen's fields, mostly through injectBaseActivity, injectBaseFragment or
 * injectBaseModal. Screens get their ViewModels from viewModelFactoryProvider, whose map
 * viewModels() builds from the same providers. Every get() written in initialize() sits inside a
 * lambda, so none of them runs during initialize() itself.
 */
package com.mirodor.flagship.core.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import account.api.AccountApi;
import account.api.AccountApiFactory;
import account.api.AccountRetrofitService;
import account.api.DeviceUpgradeApiFactory;
import account.api.DeviceUpgradeRetrofitService;
import account.api.PdfDownloader;
import account.impl.AccountManager2;
import account.impl.AccountRepository;
import account.impl.AccountRepositoryFactory;
import account.impl.AccountViewModelFactory;
import account.impl.TokenCache;
import app.account.navigation.LandingActivityNavigator;
import app.auth.activation.ActivationStore;
import app.auth.activation.BiometricHelper;
import app.auth.activation.PrefsStoreFactory;
import app.auth.activation.SecretStoreFactory;
import app.deeplink.builders.AppConfigHandlerFactory;
import app.deeplink.builders.BrowserHandlerFactory;
import app.deeplink.builders.DeepLinkHandlerFactory;
import app.deeplink.builders.IntentHandler;
import app.deeplink.builders.IntentHandlerRegistryFactory;
import app.deeplink.builders.IntentResolver;
import app.deeplink.builders.IntentUriParser;
import app.deeplink.builders.MailHandlerFactory;
import app.deeplink.builders.MapHandlerFactory;
import app.deeplink.builders.PhoneHandlerFactory;
import app.deeplink.builders.ShareHandlerFactory;
import app.deeplink.builders.SmsHandlerFactory;
import app.deeplink.builders.WebHandlerFactory;
import app.knowledge.SignupConfig;
import app.knowledge.SignupConfigFactory;
import app.order.api.OrderApi;
import app.order.api.OrderService;
import app.order.api.OrderServiceFactory;
import app.order.repository.OrderRepository;
import app.order.repository.OrderRepositoryFactory;
import app.payment.dropin.DropInHelper;
import app.payment.dropin.EmptyLauncherFactory;
import app.payment.dropin.PaymentLauncherFactory;
import app.preferences.store.PreferencesStoreFactory;
import app.preferences.store.SessionTimeoutChecker;
import app.registration.storage.SettingsStore;
import app.registration.storage.SharedPrefsSettingsFactory;
import app.salesforce.auth.SalesforceTokenApi;
import app.salesforce.auth.SalesforceTokenProvider;
import app.salesforce.auth.SalesforceTokenServiceFactory;
import c.r.h.s.compat.api.PlacesServiceClient;
import c.r.h.s.compat.device.PlaceDetailsRepository;
import c.r.h.s.compat.device.ServiceSignupInfoSupplementRepositoryImpl;
import c.r.h.s.compat.device.StateStore;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.mirodor.flagship.core.VmApplication;
import com.mirodor.flagship.core.VmApplicationInjector;
import com.mirodor.flagship.core.adapter.AdapterFactory;
import com.mirodor.flagship.core.adapter.GlassboxInitializer;
import com.mirodor.flagship.core.affirm.AffirmInitializer;
import com.mirodor.flagship.core.affirm.AuthStoreFactory;
import com.mirodor.flagship.core.analytics.AnalyticsTracker;
import com.mirodor.flagship.core.analytics.AnalyticsTrackerFactory;
import com.mirodor.flagship.core.analytics.tealium.ActivityPageTracker;
import com.mirodor.flagship.core.analytics.tealium.ComponentFactory;
import com.mirodor.flagship.core.analytics.tealium.ResourcesFactory;
import com.mirodor.flagship.core.analytics.tealium.TealiumFormTracker;
import com.mirodor.flagship.core.analytics2.EventPropertiesBuilder;
import com.mirodor.flagship.core.analytics2.SdkInitializer;
import com.mirodor.flagship.core.analytics2.SessionDataFactory;
import com.mirodor.flagship.core.analytics2.SessionStoreFactory;
import com.mirodor.flagship.core.appconfig.local.AppConfigPrefsStore;
import com.mirodor.flagship.core.appconfig.local.AppConfigRepositoryImpl;
import com.mirodor.flagship.core.appconfig.local.ConfigLoader;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.appconfig.model.AppConfigAdapters;
import com.mirodor.flagship.core.appconfig.model.AppConfigAdaptersFactory;
import com.mirodor.flagship.core.appconfig.remote.AppConfigApi;
import com.mirodor.flagship.core.appconfig.remote.AppConfigRepository;
import com.mirodor.flagship.core.appconfig.remote.AppConfigRepositoryFactory;
import com.mirodor.flagship.core.auth.SessionServiceFactory;
import com.mirodor.flagship.core.auth.SignOutManager;
import com.mirodor.flagship.core.auth.model.OAuthAdapters;
import com.mirodor.flagship.core.auth.model.OAuthAdaptersFactory;
import com.mirodor.flagship.core.auth.oauth.OAuthApi;
import com.mirodor.flagship.core.auth.oauth.TokenService;
import com.mirodor.flagship.core.auth.oauth.TokenServiceFactory;
import com.mirodor.flagship.core.auth.session.OAuthStoreFactory;
import com.mirodor.flagship.core.auth.session.SessionActions;
import com.mirodor.flagship.core.cart.api.CartApi;
import com.mirodor.flagship.core.cart.api.CartService;
import com.mirodor.flagship.core.cart.api.CartServiceFactory;
import com.mirodor.flagship.core.cart.model.CartAdaptersFactory;
import com.mirodor.flagship.core.cart.model.CartSessionFactory;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.cart.repository.CartRepositoryFactory;
import com.mirodor.flagship.core.cleanup.EnvironmentPreferences;
import com.mirodor.flagship.core.cleanup.PreferenceStoreFactory;
import com.mirodor.flagship.core.messages.StoreFactory;
import com.mirodor.flagship.core.deviceid.TokenStore;
import com.mirodor.flagship.core.download.CacheStore;
import com.mirodor.flagship.core.download.CacheStoreFactory;
import com.mirodor.flagship.core.download.ClientFactory;
import com.mirodor.flagship.core.download.ContentCache;
import com.mirodor.flagship.core.download.FirebaseInitializer;
import com.mirodor.flagship.core.download.StorageClientFactory;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.environment.loader.ServiceModuleFactory;
import com.mirodor.flagship.core.logging.LoggingInitializer;
import com.mirodor.flagship.core.logging.LoggingInitializerFactory;
import com.mirodor.flagship.core.mapping.ApigeeHeadersInterceptor;
import com.mirodor.flagship.core.mapping.MessageHandlerFactory;
import com.mirodor.flagship.core.mapping.PortTypeFactory;
import com.mirodor.flagship.core.mapping.ProductTypeFactory;
import com.mirodor.flagship.core.mapping.SessionFactory;
import com.mirodor.flagship.core.mapping.VmAuthorizationHeaderInterceptor;
import com.mirodor.flagship.core.mapping.VmRequestCacheInterceptor;
import com.mirodor.flagship.core.mapping.VmResponseCacheInterceptor;
import com.mirodor.flagship.core.model.ApiErrorAdapters;
import com.mirodor.flagship.core.network.logging.TimberLogger;
import com.mirodor.flagship.core.network.module.NetworkModule;
import com.mirodor.flagship.core.permissions.PermissionHandler;
import com.mirodor.flagship.core.products.model.ProductAdaptersFactory;
import com.mirodor.flagship.core.products.model.ProductFactory;
import com.mirodor.flagship.core.security.repository.SecurityProvider;
import com.mirodor.flagship.core.security.repository.SecurityRepositoryFactory;
import com.mirodor.flagship.core.ssl.SslSessionHolder;
import com.mirodor.flagship.core.ssl.SslSessionHolderFactory;
import com.mirodor.flagship.core.swrve.EngagementHandlerFactory;
import com.mirodor.flagship.core.swrve.EngagementListener;
import com.mirodor.flagship.core.swrve.SwrveInitializer;
import com.mirodor.flagship.core.swrve.SwrveModuleFactory;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.toggle.ToggleStore;
import com.mirodor.flagship.core.ui.AddressEntryViewConfig;
import com.mirodor.flagship.core.ui.AppInitializationViewModel;
import com.mirodor.flagship.core.ui.BaseActivity;
import com.mirodor.flagship.core.ui.PresenterInjector;
import com.mirodor.flagship.core.versioning.di.VersioningManagerFactory;
import com.mirodor.flagship.core.versioning.di.VersioningStore;
import com.mirodor.flagship.core.versioning.model.VersioningAdapters;
import com.mirodor.flagship.core.versioning.model.VersioningModel;
import com.mirodor.flagship.core.viewmodels.EnvironmentInitializer;
import com.mirodor.flagship.core.viewmodels.EnvironmentInitializerFactory;
import com.mirodor.flagship.account.model.AccountAdapters;
import com.mirodor.flagship.account.model.ReferralAdapters;
import com.mirodor.flagship.deeplink.ui.DeepLinkViewModel;
import com.mirodor.flagship.core.ui.SignOutViewModel;
import com.mirodor.flagship.core.ui.base.BaseFragment;
import com.mirodor.flagship.core.ui.base.ScreenToolbarMembersInjector;
import com.mirodor.flagship.core.u.providers.ServiceFactory;
import com.mirodor.flagship.core.u.providers.StringSource;
import com.mirodor.flagship.core.template.ui.TemplateActivity;
import com.mirodor.flagship.onboarding.NewOnboardingActivity;
import com.mirodor.flagship.onboarding.OnboardingActivityInjector;
import com.mirodor.flagship.onboarding.OnboardingFragment;
import com.mirodor.flagship.onboarding.OnboardingHelperInjector;
import com.mirodor.flagship.onboarding.OnboardingPreferencesFactory;
import com.mirodor.flagship.onboarding.OnboardingViewModel;
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity;
import com.mirodor.flagship.prospective.ui.ProspectiveLandingMembersInjector;
import com.mirodor.flagship.prospective.ui.ProspectiveViewFactory;
import com.mirodor.flagship.prospective.ui.ProspectiveViewModel;
import com.mirodor.flagship.referral.ReferralCelebrationActivity;
import com.mirodor.flagship.referral.ReferralCelebrationMembersInjector;
import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberEntryListener;
import com.mirodor.flagship.signin.sso.SsoSignInViewModel;
import account.impl.AuthSessionFactory;
import account.impl.FirebaseTokenSource;
import com.mirodor.flagship.deeplink.ui.UriRouterActivity;
import com.mirodor.flagship.device.model.DeviceConditionsAdapters;
import com.mirodor.flagship.flow.model.FlowAdapter_Factory;
import com.mirodor.flagship.onboarding.IntentSource;
import com.mirodor.flagship.onboarding.OnboardingViewModelFactory;
import com.mirodor.flagship.order.model.OrderAdapterFactory;
import com.mirodor.flagship.payment.model.PaymentAdapter_Factory;
import com.mirodor.flagship.prospective.repository.DefaultLandingScreenRoutingRepository;
import com.mirodor.flagship.salesforce.model.KnowledgeAuthAdaptersProvider;
import com.mirodor.flagship.salesforce.model.KnowledgeConfigFactory;
import com.mirodor.flagship.salesforce.model.SalesforceAuthTokenProvider;
import com.mirodor.flagship.salesforce.model.SalesforceAuthenticatedUser;
import com.mirodor.flagship.salesforce.model.SalesforceClientProvider;
import com.mirodor.flagship.salesforce.model.SalesforceSessionProvider;
import com.mirodor.flagship.salesforce.model.SalesforceUserServiceProvider;
import com.mirodor.flagship.salesforce.ui.KnowledgeArticleView;
import com.mirodor.flagship.salesforce.ui.KnowledgeArticleViewModelProvider;
import com.mirodor.flagship.splash.ui.SplashActivity;
import com.mirodor.flagship.splash.ui.SplashViewModel;
import com.squareup.moshi.Moshi;
import com.swrve.sdk.config.SwrveConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * The application component, written by hand in the shape Dagger generates (compare
 * DaggerHaloComponent): one provider per binding, built once in initialize() from the existing
 * factories and the three modules the builder takes. Providers wrapped in DoubleCheck hand out one
 * instance for the whole process; the others build a new object on each get().
 *
 * <p>A screen joins the running program with one entry in {@link #activityInjectors()} or
 * {@link #fragmentInjectors()} (its injector sets the screen's {@code @Inject} fields), and, when it
 * has a ViewModel, one entry in {@link #viewModels()}. README, "How a screen joins", shows one.
 */
public final class DaggerApplicationComponent implements VmApplicationComponent {

  /**
   * Source of the Application and Context bindings. It has no default, so build() throws when it
   * was never set.
   */
  private final AppContextProvider appModule;

  /**
   * Supplies Moshi, the token cache, the Firebase instances, the Swrve config, the deep-link
   * handler list, the port-number and reset-password steps, and the address entry config. build()
   * makes a new ProvidersModule when none was given.
   */
  private final ProvidersModule mapModule;

  /**
   * Every OkHttp client, HTTP cache, logging interceptor, Retrofit and Retrofit service in this
   * class comes from a provide or build method on this module. build() makes a new NetworkModule
   * when none was given.
   */
  private final NetworkModule telemetryModule;

  /**
   * Made with the component rather than passed through the Builder. Every SharedPreferences
   * binding below, including the review, permissions, FAQ, device-info and nav cart-icon files, is
   * read from it together with the Application.
   */
  private final SharedPreferencesModule sharedPreferencesModule = new SharedPreferencesModule();

  /**
   * Also made with the component. Its only use is the ConnectivityManager binding;
   * TelephonyManager is fetched straight from the Application instead.
   */
  private final SystemServicesModule systemServicesModule = new SystemServicesModule();

  // region application and preferences

  private Provider<Application> applicationProvider;

  /**
   * The Context from appModule, kept apart from applicationProvider. The base HTTP client, the
   * view-model factories, withContext and the appContext fields of several fragments all read it.
   */
  private Provider<Context> contextProvider;

  /**
   * Read only by the form tracker binding, which pairs it with the event properties builder.
   */
  private Provider<Resources> resourcesProvider;

  /**
   * Lambda providers like this one call the module on every get() with the current Application and
   * keep nothing. This one is read by the splash and onboarding view models.
   */
  private Provider<SharedPreferences> firstOpenPreferencesProvider;

  /**
   * Read by the ToggleStore that serves both the RemoteConfigRepository binding and the
   * ToggleStore binding, and by nothing else.
   */
  private Provider<SharedPreferences> featureTogglesPreferencesProvider;

  /**
   * Given both to the AppConfigPrefsStore behind configSourceProvider and to the
   * AppConfigRepositoryImpl behind configLoaderProvider, so the loader and the source work over
   * the same preferences binding.
   */
  private Provider<SharedPreferences> appConfigPreferencesProvider;

  /**
   * Built by SettingsPreferencesProvider. It backs the TokenStore that the Apigee header
   * interceptor, the analytics tracker, the event properties builder and the knowledge client
   * binding receive.
   */
  private Provider<SharedPreferences> uuidPreferencesProvider;

  /**
   * Built by ActivationReadyPreferencesFactory; its only reader is the ActivationStore singleton.
   */
  private Provider<SharedPreferences> activationReadyPreferencesProvider;

  /**
   * Built by SessionPreferencesProvider; its only reader is the BiometricHelper singleton.
   */
  private Provider<SharedPreferences> fingerprintAuthPreferencesProvider;

  /**
   * Built by DevicePreferencesProvider; its only reader is the SettingsStore singleton, which the
   * registration view models share.
   */
  private Provider<SharedPreferences> registrationInfoPreferencesProvider;

  /**
   * Built by TokenPreferencesProvider; only the versioning store reads it.
   */
  private Provider<SharedPreferences> versioningPreferencesProvider;

  /**
   * A lambda provider handed to the OAuth session actions, the account manager, sign-out, the
   * session timeout checker, the authorization header interceptor, the two ICE startup view models
   * and the dev options view model. All of them therefore get their preferences from the same
   * module method.
   */
  private Provider<SharedPreferences> inactiveAuthPreferencesProvider;

  /**
   * Its only reader is the EnvironmentPreferences singleton, which both the service config and the
   * config loader take.
   */
  private Provider<SharedPreferences> environmentSwitcherPreferencesProvider;

  /**
   * Reached only through StoreFactory: once inside the config loader and once for the
   * DeviceSwapViewModel entry, each time with a factory of its own.
   */
  private Provider<SharedPreferences> appContentPreferencesProvider;

  /**
   * ConnectivityManagerFactory reads this through systemServicesModule from the Application.
   * injectBaseActivity sets it on each activity.
   */
  private Provider<ConnectivityManager> connectivityManagerProvider;

  // endregion

  // region stores, environment and network

  private Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  /**
   * One AppConfigPrefsStore for the process. The SimStateChecker binding casts it back to that
   * class, so any other ConfigSource type here would fail that cast when the first checker is
   * built.
   */
  private Provider<ConfigSource> configSourceProvider;

  private Provider<TokenStore> tokenStoreProvider;

  /**
   * One ActivationStore, shared by the account manager, the landing navigator, sign-out and the
   * PreactiveHome view model.
   */
  private Provider<ActivationStore> activationStoreProvider;

  /**
   * One BiometricHelper. injectBaseActivity also sets it on every activity as
   * biometricAuthRepository, and the account bindings and fingerprint view model read the same
   * object.
   */
  private Provider<BiometricHelper> biometricHelperProvider;

  /**
   * One SettingsStore. The registration view models, the event properties builder, sign-out and
   * the signup payment model all read this same object.
   */
  private Provider<SettingsStore> settingsStoreProvider;

  /**
   * One state store for the process. The cart repository, sign-out, the page tracker, the event
   * properties builder, AddressesPaymentViewModel and two port screens all hold this same object.
   */
  private Provider<StateStore> stateStoreProvider;

  /**
   * Taken from mapModule with no DoubleCheck around it, so whether callers share one cache depends
   * on the module. Only the account manager receives it.
   */
  private Provider<TokenCache> tokenCacheProvider;

  /**
   * The only Moshi here. Retrofit, the service config, the versioning store and the config loader
   * each receive this instance.
   */
  private Provider<Moshi> moshiProvider;

  /**
   * From mapModule; its only reader is the content cache client.
   */
  private Provider<FirebaseStorage> firebaseStorageProvider;

  /**
   * From mapModule. The account repository, the Firebase token source, DeviceStrategyViewModel and
   * the signup LandingViewModel read it.
   */
  private Provider<FirebaseAuth> firebaseAuthProvider;

  private Provider<ContentCache> contentCacheProvider;

  /**
   * Read by the service config and the versioning store, each alongside the content cache.
   */
  private Provider<CacheStore> cacheStoreProvider;

  private Provider<EnvironmentPreferences> environmentPreferencesProvider;

  /**
   * The one ServiceConfig. Each activity gets it as environmentRepository, and Retrofit takes it
   * when it is built. The Firebase, environment, Swrve, Tealium, Affirm and Glassbox initializers
   * are built over it.
   */
  private Provider<ServiceConfig> serviceConfigProvider;

  /**
   * The base client, with logging and the HTTP cache. Only interceptedClientProvider reads it.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The client Retrofit is built on. It adds the request and response cache, authorization and
   * Apigee interceptors to the base client.
   */
  private Provider<OkHttpClient> interceptedClientProvider;

  /**
   * One Retrofit. Every Retrofit service in this class is created from it, so its first get()
   * fixes the client, Moshi and service config for the rest of the process.
   */
  private Provider<Retrofit> retrofitProvider;

  // endregion

  // region repositories

  private Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Assigned after sessionActionsProvider, although the OAuth store needs it. That store reaches
   * it through a lambda that reads this field only when called.
   */
  private Provider<AccountManager2> accountManager2Provider;

  /**
   * The account API wrapper over the account Retrofit service and the config source. The account
   * manager and account repository take it.
   */
  private Provider<AccountApi> accountApiProvider;

  /**
   * Wraps the print-label Retrofit service with the config source. Only the account repository
   * takes it.
   */
  private Provider<PdfDownloader> pdfDownloaderProvider;

  /**
   * One OAuth session store. The account manager, the account repository,
   * AppInitializationViewModel and the app.factory FlowViewModel reach it.
   */
  private Provider<SessionActions> sessionActionsProvider;

  /**
   * Built over the OAuth Retrofit service and the service config. Only the session actions read
   * it.
   */
  private Provider<TokenService> tokenServiceProvider;

  private Provider<CartService> cartServiceProvider;

  /**
   * One CartRepository for the process, built over the cart service and the state store singleton.
   * The landing navigator, sign-out and many view models share it.
   */
  private Provider<CartRepository> cartRepositoryProvider;

  private Provider<OrderService> orderServiceProvider;

  /**
   * One order repository. The landing navigator and several view models share it, and the
   * EditAccountViewModel entry casts it to OrderRepositoryImpl.
   */
  private Provider<OrderRepository> orderRepositoryProvider;

  /**
   * Only the config loader takes this, calling get() once when the loader is built.
   */
  private Provider<AppConfigRepository> appConfigRepositoryProvider;

  /**
   * One AppConfigRepositoryImpl. AppInitializationViewModel receives this provider rather than an
   * instance, so the loader is built only when that view model asks for it.
   */
  private Provider<ConfigLoader> configLoaderProvider;

  /**
   * One versioning store, read by the app-initialization and splash view models.
   */
  private Provider<VersioningStore> versioningStoreProvider;

  /**
   * Taken from SecurityRepositoryFactory's shared instance. Only AppInitializationViewModel reads
   * it.
   */
  private Provider<SecurityProvider> securityProvider;

  /**
   * One landing navigator, read by the splash, deep-link, sign-in and fingerprint view models and
   * by several activation, account and shop view models.
   */
  private Provider<LandingActivityNavigator> landingActivityNavigatorProvider;

  /**
   * Built by OnboardingViewModelFactory over the account and toggle bindings. Only the splash view
   * model takes it.
   */
  private Provider<IntentSource> intentSourceProvider;

  /**
   * The deep-link URI parser, from a shared factory instance. Only DeepLinkViewModel reads it.
   */
  private Provider<IntentUriParser> intentUriParserProvider;

  private Provider<List<IntentHandler>> intentHandlersProvider;

  /**
   * A registry over the handler list. Only DeepLinkViewModel reads it.
   */
  private Provider<IntentResolver> intentResolverProvider;

  /**
   * One engagement listener. Each activity gets it as swrveEventManager, and it is also given to
   * the deep-link, SSO, sign-in and PreActiveHomeFragment bindings.
   */
  private Provider<EngagementListener> engagementListenerProvider;

  /**
   * One tracker for the process, built over the Application, the token store and the account
   * repository. Screens take it mostly through DoubleCheck.lazy.
   */
  private Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Both the form tracker and the page tracker take this provider.
   */
  private Provider<EventPropertiesBuilder> eventPropertiesBuilderProvider;

  /**
   * Screens and fragments receive this as DoubleCheck.lazy, so each screen asks for it at most
   * once, on first use.
   */
  private Provider<TealiumFormTracker> tealiumFormTrackerProvider;

  /**
   * Set on each activity lazily through PresenterInjector; nothing else reads it.
   */
  private Provider<ActivityPageTracker> activityPageTrackerProvider;

  /**
   * One signup config, built over a deferred Salesforce token provider and the service config. The
   * knowledge providers and the care, account and home view models read it.
   */
  private Provider<SignupConfig> signupConfigProvider;

  /**
   * Built from the signup config, a session provider over it and a client provider over the token
   * store.
   */
  private Provider<KnowledgeConfigFactory> knowledgeConfigFactoryProvider;

  /**
   * injectBaseActivity takes one of these per activity, and CareOverviewActivity takes a second
   * one for its knowledge host.
   */
  private Provider<KnowledgeArticleView> knowledgeArticleViewProvider;

  /**
   * Each activity gets this through DoubleCheck.lazy, so the checker is built on that screen's
   * first use.
   */
  private Provider<SessionTimeoutChecker> sessionTimeoutCheckerProvider;

  /**
   * Activities and SignInFragment get this lazily; view models get it through get() when they are
   * built.
   */
  private Provider<SignOutManager> signOutManagerProvider;

  /**
   * One Firebase token source, read by the authorization header interceptor and the string source.
   */
  private Provider<FirebaseTokenSource> firebaseTokenSourceProvider;

  /**
   * Built over the service config, the Firebase token source and the toggles. The Omniscript
   * navigator and many view models read it.
   */
  private Provider<StringSource> stringSourceProvider;

  // endregion

  // region VmApplication's initializers

  private Provider<LoggingInitializer> loggingInitializerProvider;

  /**
   * Built while injectVmApplication runs, unlike the initializers that are handed over as
   * DoubleCheck.lazy.
   */
  private Provider<FirebaseInitializer> firebaseInitializerProvider;

  /**
   * Set on VmApplication through the Crashlytics setter, as a lazy value.
   */
  private Provider<EnvironmentInitializer> environmentInitializerProvider;

  /**
   * From mapModule with the Application. The Swrve initializer reads it together with the service
   * config.
   */
  private Provider<SwrveConfig> swrveConfigProvider;

  private Provider<SwrveInitializer> swrveInitializerProvider;

  private Provider<SdkInitializer> sdkInitializerProvider;

  /**
   * One holder for the process, given to VmApplication lazily as its web-view configurator.
   */
  private Provider<SslSessionHolder> sslSessionHolderProvider;

  private Provider<AffirmInitializer> affirmInitializerProvider;

  private Provider<GlassboxInitializer> glassboxInitializerProvider;

  // endregion

  // region fields: account

  private Provider<com.mirodor.flagship.flow.repository.NAFFlowService> nafFlowServiceProvider;

  /**
   * Built from the string source alone and handed to nearly every shop, flow, ICE and registration
   * view model.
   */
  private Provider<app.cart.OmniscriptNavigator> omniscriptNavigatorProvider;

  /**
   * The payment API: a payment service over the Retrofit payment repository, the account
   * repository and the payment adapters.
   */
  private Provider<app.payment.service.PaymentApi> paymentApiProvider;

  /**
   * Wraps the payment API. Several payment, signup, account and group view models take it.
   */
  private Provider<app.payment.dropin.ActivityTokenSource> activityTokenSourceProvider;

  /**
   * Built by PaymentSessionHelperFactory over the Application. The shop entries use a lambda of
   * their own instead.
   */
  private Provider<com.mirodor.flagship.payment.ui.PaymentTypeTextFactory> paymentTypeTextFactoryProvider;

  /**
   * Typed as AccountService, but it returns a referral repository: a new one, with a new API
   * client and new adapters, on each get().
   */
  private Provider<account.impl.AccountService> referralServiceProvider;

  /**
   * A new transformer factory on each get(), holding a new address formatter and a phone
   * transformer taken from its provider.
   */
  private Provider<com.mirodor.flagship.account.ui.AccountInfoTransformerFactory> accountInfoTransformerFactoryProvider;

  /**
   * A new transformer factory over the Application on each get().
   */
  private Provider<com.mirodor.flagship.account.ui.PhoneNumberTransformerFactory> phoneNumberTransformerFactoryProvider;

  /**
   * A new group repository, with its own API client and adapters, on each get().
   */
  private Provider<com.mirodor.flagship.core.group.factory.GroupClient> groupClientProvider;

  /**
   * Data source over the port repository. The PreactiveHome and port view models take it.
   */
  private Provider<app.portnumber.data.PortNumberDataSource> portNumberDataSourceProvider;

  /**
   * A new SimStateChecker on each get(). Only the PreactiveHome view model's factory takes it.
   */
  private Provider<app.device.sim.SimStateChecker> simStateCheckerProvider;

  // endregion

  // region fields: shop

  private Provider<c.r.h.s.compat.device.IntentProvider> landingIntentProvider;

  // endregion

  // region fields: signup

  private Provider<c.r.h.s.compat.device.DeviceInfoService> deviceInfoServiceProvider;

  /**
   * Number lookup data source. The ZIP-entry and new-number view models take it.
   */
  private Provider<app.numberlookup.data.NumberLookupDataSource> numberLookupDataSourceProvider;

  /**
   * One product repository for the process. The cart products repository and two signup view
   * models read it.
   */
  private Provider<com.mirodor.flagship.core.products.repository.CartStore> cartStoreProvider;

  /**
   * Joins the product repository with the cart repository. Several signup order view models take
   * it.
   */
  private Provider<com.mirodor.flagship.core.cart.CartProductsRepository> cartProductsRepositoryProvider;

  /**
   * One FAQ topics source, over its own preferences file and the FAQ remote source.
   */
  private Provider<app.care.repository.FaqTopicsSource> faqTopicsSourceProvider;

  /**
   * The RemoteConfigRepository singleton, seen as a ToggleStore.
   */
  private Provider<ToggleStore> toggleStoreProvider;

  // endregion

  // region fields: pay

  private Provider<com.mirodor.flagship.payment.ui.StatementBuilderFactory> statementBuilderFactoryProvider;

  /**
   * Currency formatter provider used by the statement builder, the payment summary, cash payment
   * and group request bindings.
   */
  private Provider<java.text.NumberFormat> numberFormatProvider;

  /**
   * Short-code repository over its remote source. Only the short-code view model takes it.
   */
  private Provider<app.checkout.shortcode.repository.ShortCodeRepository> shortCodeRepositoryProvider;

  /**
   * Submits feedback through the feedback service together with the account repository. The
   * feedback view model reads it.
   */
  private Provider<app.care.repository.FeedbackSubmitter> feedbackSubmitterProvider;

  /**
   * One chat launcher over the service config. The care overview view model takes it.
   */
  private Provider<com.mirodor.flagship.core.chat.ChatLauncher> chatLauncherProvider;

  /**
   * Chat repository with the chat adapters. The care overview view model reads it.
   */
  private Provider<com.mirodor.flagship.core.chat.repository.ChatRepository> chatRepositoryProvider;

  /**
   * Cash payment locations. The cash payment view model reads it.
   */
  private Provider<app.payment.service.PaymentLocationsApi> paymentLocationsApiProvider;

  // endregion

  // region fields: core

  // endregion

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Copies the builder's modules before calling initialize(), because that method reads appModule,
   * mapModule and telemetryModule while it creates the providers. If the order were reversed,
   * those arguments would be null.
   */
  private DaggerApplicationComponent(Builder builder) {
    this.appModule = builder.appModule;
    this.mapModule = builder.mapModule;
    this.telemetryModule = builder.telemetryModule;
    initialize();
  }

  /**
   * The constructor is private, so a component can only be made through Builder.build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The unchecked and raw-type warnings come from the (Provider) casts below. These casts convert
   * factories and providers without checking their element types, so a mismatch shows up as a
   * ClassCastException only where a value is used as the field's type.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize() {
    // Order rule for this method: a provider passed as an argument must be assigned above its use,
    // or the argument is null. A provider assigned further down must be reached through a lambda
    // that reads the field only when it runs. For example, resourcesProvider can take
    // applicationProvider directly because that field was set two statements earlier.
    this.applicationProvider = ApplicationProvider.create(appModule);
    this.contextProvider = ContextProvider.create(appModule);
    // Resources are taken from the Application provider; the module's separate Context binding is
    // used elsewhere.
    this.resourcesProvider = ResourcesProvider.create(appModule, applicationProvider);
    // Each get() calls the module with the current Application, and nothing is kept here. The
    // factory-built preferences below are passed to their stores as providers in the same way.
    this.firstOpenPreferencesProvider =
        () -> sharedPreferencesModule.getFirstOpenPreferences(applicationProvider.get());
    this.featureTogglesPreferencesProvider =
        () -> sharedPreferencesModule.getFeatureTogglesPreferences(applicationProvider.get());
    this.appConfigPreferencesProvider =
        AppConfigPreferencesFactory.create(sharedPreferencesModule, applicationProvider);
    this.uuidPreferencesProvider =
        SettingsPreferencesProvider.create(sharedPreferencesModule, applicationProvider);
    this.activationReadyPreferencesProvider =
        ActivationReadyPreferencesFactory.create(sharedPreferencesModule, applicationProvider);
    this.fingerprintAuthPreferencesProvider =
        SessionPreferencesProvider.create(sharedPreferencesModule, applicationProvider);
    this.registrationInfoPreferencesProvider =
        DevicePreferencesProvider.create(sharedPreferencesModule, applicationProvider);
    this.versioningPreferencesProvider =
        TokenPreferencesProvider.create(sharedPreferencesModule, applicationProvider);
    this.inactiveAuthPreferencesProvider =
        () -> sharedPreferencesModule.getInactiveAuthPreferences(applicationProvider.get());
    this.environmentSwitcherPreferencesProvider =
        () -> sharedPreferencesModule.getEnvironmentSwitcherPreferences(applicationProvider.get());
    this.appContentPreferencesProvider =
        () -> sharedPreferencesModule.getAppContentPreferences(applicationProvider.get());
    this.connectivityManagerProvider =
        ConnectivityManagerFactory.create(systemServicesModule, applicationProvider);

    // DoubleCheck makes this the only ToggleStore. The RemoteConfigRepository users and the cast
    // in toggleStoreProvider receive the same object, so a toggle read through either sees the
    // same store.
    this.remoteConfigRepositoryProvider =
        DoubleCheck.provider(() -> new ToggleStore(featureTogglesPreferencesProvider.get()));
    // Almost every API wrapper below pairs its Retrofit service with this one AppConfigPrefsStore.
    this.configSourceProvider =
        DoubleCheck.provider(() -> new AppConfigPrefsStore(appConfigPreferencesProvider.get()));
    // The fully qualified name picks the device-id PrefsStoreFactory. The imported
    // PrefsStoreFactory with the same simple name, used on the next binding, is the activation
    // one.
    this.tokenStoreProvider = DoubleCheck.provider((Provider)
        com.mirodor.flagship.core.deviceid.PrefsStoreFactory.create(uuidPreferencesProvider));
    this.activationStoreProvider =
        DoubleCheck.provider((Provider) PrefsStoreFactory.create(activationReadyPreferencesProvider));
    // SecretStoreFactory builds the BiometricHelper over the fingerprint-auth preferences, and
    // DoubleCheck keeps one.
    this.biometricHelperProvider =
        DoubleCheck.provider((Provider) SecretStoreFactory.create(fingerprintAuthPreferencesProvider));
    this.settingsStoreProvider = DoubleCheck.provider(
        (Provider) SharedPrefsSettingsFactory.create(registrationInfoPreferencesProvider));
    // DoubleCheck over a constructor reference: the first get() runs the no-argument constructor,
    // and every later get() returns that same object.
    this.stateStoreProvider = DoubleCheck.provider(ServiceSignupInfoSupplementRepositoryImpl::new);
    this.tokenCacheProvider = SessionProvider.create(mapModule);
    // DoubleCheck keeps one Moshi. On its first get(), mapModule receives these adapter providers
    // for app config, payment, product, cart, account, knowledge auth, API errors, referral,
    // order, flow and device conditions.
    this.moshiProvider = DoubleCheck.provider(MoshiFactory.create(mapModule,
        AppConfigAdaptersFactory.getInstance(),
        PaymentAdapter_Factory.create(),
        ProductAdaptersFactory.create(ProductFactory.getInstance()),
        CartAdaptersFactory.create(ProductFactory.getInstance(), CartSessionFactory.getInstance()),
        AccountAdapters::new,
        KnowledgeAuthAdaptersProvider.getInstance(),
        ApiErrorAdapters::new,
        ReferralAdapters::new,
        OrderAdapterFactory.create(),
        FlowAdapter_Factory.create(),
        DeviceConditionsAdapters::new));
    // Both Firebase bindings come from mapModule without DoubleCheck.
    this.firebaseStorageProvider = FirebaseStorageFactory.create(mapModule);
    this.firebaseAuthProvider = FirebaseAuthFactory.create(mapModule);
    // Unscoped: each repository registers its own file with its own downloader.
    this.contentCacheProvider =
        (Provider) StorageClientFactory.create(applicationProvider, firebaseStorageProvider);
    // The service config and the versioning store take this together with the content cache.
    this.cacheStoreProvider = (Provider) CacheStoreFactory.create(applicationProvider);
    // One EnvironmentPreferences, built over the environment-switcher preferences.
    this.environmentPreferencesProvider = DoubleCheck.provider(
        (Provider) PreferenceStoreFactory.create(environmentSwitcherPreferencesProvider));
    // One ServiceConfig, built over the environment preferences, the content cache, the cache
    // store and Moshi. Its first get() therefore reaches Moshi and the environment preferences as
    // well.
    this.serviceConfigProvider = DoubleCheck.provider((Provider) ServiceModuleFactory.create(
        applicationProvider, environmentPreferencesProvider, contentCacheProvider,
        cacheStoreProvider, moshiProvider));

    // The Retrofit is built on its first use, once the environment (its base URL) has loaded.
    this.okHttpClientProvider = DoubleCheck.provider(() -> {
      // The base client takes the module's Context binding and uses it both for the cache
      // directory and for building the client.
      Context context = contextProvider.get();
      // The build makes a new TimberLogger for the logging interceptor; because of DoubleCheck,
      // this happens once.
      HttpLoggingInterceptor logging = telemetryModule.provideLoggingInterceptor(new TimberLogger());
      Cache cache = telemetryModule.provideHttpCache(telemetryModule.provideCacheDirectory(context));
      return telemetryModule.provideHttpClient(logging, cache, context);
    });
    // The token source is built further down; the interceptor reads it on each get().
    Provider<VmAuthorizationHeaderInterceptor> authorizationHeaderProvider = SessionFactory.create(
        serviceConfigProvider, () -> firebaseTokenSourceProvider.get(), inactiveAuthPreferencesProvider);
    // Built over the TokenStore singleton. The authorization interceptor above instead takes the
    // service config, the deferred token source and the inactive-auth preferences.
    Provider<ApigeeHeadersInterceptor> apigeeHeadersProvider =
        MessageHandlerFactory.create(tokenStoreProvider);
    // Both cache interceptors come from shared factory instances rather than from telemetryModule.
    Provider<VmRequestCacheInterceptor> requestCacheProvider = ProductTypeFactory.getInstance();
    Provider<VmResponseCacheInterceptor> responseCacheProvider = PortTypeFactory.getInstance();
    // One intercepted client, with okHttpClientProvider's instance as its base. The interceptors
    // reach buildInterceptedClient in this argument order: request cache, response cache,
    // authorization, Apigee, then the Context.
    this.interceptedClientProvider = DoubleCheck.provider(() -> telemetryModule.buildInterceptedClient(
        okHttpClientProvider.get(), requestCacheProvider.get(), responseCacheProvider.get(),
        authorizationHeaderProvider.get(), apigeeHeadersProvider.get(), contextProvider.get()));
    // A first call such as accountApiProvider.get() reaches the account service lambda, which asks
    // this provider. This provider then builds the intercepted client, the base client, Moshi and
    // the service config before making the Retrofit. Later calls reuse all of them.
    this.retrofitProvider = DoubleCheck.provider(() -> telemetryModule.provideRetrofit(
        interceptedClientProvider.get(), moshiProvider.get(), serviceConfigProvider.get()));
    // These service bindings are plain lambdas: each get() calls the module again over the one
    // Retrofit. Whether a result is kept is up to the wrapper built from it.
    Provider<AccountRetrofitService> accountServiceProvider =
        () -> telemetryModule.provideAccountService(retrofitProvider.get());
    Provider<DeviceUpgradeRetrofitService> printLabelServiceProvider =
        () -> telemetryModule.providePrintLabelService(retrofitProvider.get());
    Provider<OAuthApi> oAuthApiProvider = () -> telemetryModule.provideOAuthService(retrofitProvider.get());
    Provider<CartApi> cartApiProvider = () -> telemetryModule.provideCartService(retrofitProvider.get());
    Provider<OrderApi> orderApiProvider = () -> telemetryModule.provideOrderService(retrofitProvider.get());
    Provider<AppConfigApi> appConfigApiProvider =
        () -> telemetryModule.provideAppConfigService(retrofitProvider.get());
    Provider<SalesforceTokenApi> salesforceTokenApiProvider =
        () -> telemetryModule.provideKnowledgeService(retrofitProvider.get());

    // Each API wrapper pairs a Retrofit service provider with the config source; the raw casts fit
    // each factory to its field's type.
    this.accountApiProvider = (Provider) AccountApiFactory.create(accountServiceProvider, configSourceProvider);
    this.pdfDownloaderProvider =
        (Provider) DeviceUpgradeApiFactory.create(printLabelServiceProvider, configSourceProvider);
    // The token service takes the service config, not the config source.
    this.tokenServiceProvider = (Provider) TokenServiceFactory.create(oAuthApiProvider, serviceConfigProvider);
    this.cartServiceProvider = (Provider) CartServiceFactory.create(cartApiProvider, configSourceProvider);
    this.cartRepositoryProvider =
        DoubleCheck.provider((Provider) CartRepositoryFactory.create(cartServiceProvider, stateStoreProvider));
    this.orderServiceProvider = (Provider) OrderServiceFactory.create(orderApiProvider, configSourceProvider);
    this.orderRepositoryProvider =
        DoubleCheck.provider((Provider) OrderRepositoryFactory.create(orderServiceProvider));
    // The account repositories and the OAuth repository reach each other, so each is taken through
    // a provider that resolves on first use.
    Provider<AccountRepository> accountRepositoryDelegate = () -> accountRepositoryProvider.get();
    Provider<AccountManager2> accountManager2Delegate = () -> accountManager2Provider.get();
    // At this point accountRepositoryProvider and accountManager2Provider are still null, so
    // passing them directly would give the OAuth store null providers. The two delegates read the
    // fields when called, which is after the assignments just below.
    this.sessionActionsProvider = DoubleCheck.provider((Provider) OAuthStoreFactory.create(
        inactiveAuthPreferencesProvider, tokenServiceProvider, accountRepositoryDelegate,
        accountManager2Delegate, OAuthAdaptersFactory.getInstance()));
    // The account manager and the account repository both take sessionActionsProvider, which is
    // already assigned above, so this direction needs no delegate.
    this.accountManager2Provider = DoubleCheck.provider((Provider) AccountViewModelFactory.create(
        accountApiProvider, serviceConfigProvider, tokenCacheProvider, applicationProvider,
        cartRepositoryProvider, activationStoreProvider, biometricHelperProvider,
        inactiveAuthPreferencesProvider, sessionActionsProvider));
    // The account repository takes accountManager2Provider, which the previous statement assigned,
    // together with the Firebase, API, OAuth, toggle, biometric and PDF bindings.
    this.accountRepositoryProvider = DoubleCheck.provider((Provider) AccountRepositoryFactory.create(
        firebaseAuthProvider, accountApiProvider, AccountAdapters::new, sessionActionsProvider,
        remoteConfigRepositoryProvider, accountManager2Provider, biometricHelperProvider,
        pdfDownloaderProvider));
    this.appConfigRepositoryProvider =
        (Provider) AppConfigRepositoryFactory.create(appConfigApiProvider, configSourceProvider);
    // Inside this lambda, StoreFactory builds its factory and takes a value at once. The loader
    // therefore gets its own content store, made when the loader is first built, and adapters
    // taken from AppConfigAdaptersFactory's shared instance.
    this.configLoaderProvider = DoubleCheck.provider(() -> new AppConfigRepositoryImpl(
        appConfigPreferencesProvider.get(), appConfigRepositoryProvider.get(),
        environmentPreferencesProvider.get(), serviceConfigProvider.get(),
        StoreFactory.create(appContentPreferencesProvider, applicationProvider).get(),
        AppConfigAdaptersFactory.getInstance().get(), moshiProvider.get(), contextProvider.get()));
    // The versioning store gets a lambda that makes a new VersioningAdapters with the Application
    // on each get(), and a constructor reference for VersioningModel.
    this.versioningStoreProvider = DoubleCheck.provider((Provider) VersioningManagerFactory.create(
        applicationProvider, versioningPreferencesProvider, moshiProvider, contentCacheProvider,
        cacheStoreProvider, () -> new VersioningAdapters(applicationProvider.get()), VersioningModel::new,
        remoteConfigRepositoryProvider));
    this.securityProvider = (Provider) SecurityRepositoryFactory.getInstance();
    // One landing navigator, built over the account, cart, activation, biometric, toggle,
    // account-manager and order bindings.
    this.landingActivityNavigatorProvider = DoubleCheck.provider((Provider) app.account.navigation.LandingActivityRouterFactory.create(
        accountRepositoryProvider, cartRepositoryProvider, activationStoreProvider, biometricHelperProvider,
        remoteConfigRepositoryProvider, accountManager2Provider, orderRepositoryProvider));
    // This factory, despite its name, binds the IntentSource that the splash view model reads.
    this.intentSourceProvider = (Provider) OnboardingViewModelFactory.create(
        accountRepositoryProvider, remoteConfigRepositoryProvider);
    this.intentUriParserProvider = (Provider) DeepLinkHandlerFactory.getInstance();
    // mapModule receives the handler providers in this order: map, phone, app config, mail, share,
    // web, browser, SMS. The app-config handler is the only one built over another binding, the
    // toggles.
    this.intentHandlersProvider = FeatureItemListFactory.create(mapModule,
        MapHandlerFactory.getInstance(), PhoneHandlerFactory.getInstance(),
        AppConfigHandlerFactory.create(remoteConfigRepositoryProvider), MailHandlerFactory.getInstance(),
        ShareHandlerFactory.getInstance(), WebHandlerFactory.getInstance(),
        BrowserHandlerFactory.getInstance(), SmsHandlerFactory.getInstance());
    // The registry is built over whatever list the handler provider returns.
    this.intentResolverProvider = (Provider) IntentHandlerRegistryFactory.create(intentHandlersProvider);
    this.engagementListenerProvider = DoubleCheck.provider((Provider) EngagementHandlerFactory.getInstance());
    this.analyticsTrackerProvider = DoubleCheck.provider((Provider) AnalyticsTrackerFactory.create(
        applicationProvider, tokenStoreProvider, accountRepositoryProvider));
    // Reads the token store, the account repository, the state store and the settings store.
    this.eventPropertiesBuilderProvider = SessionStoreFactory.create(tokenStoreProvider,
        accountRepositoryProvider, stateStoreProvider, settingsStoreProvider);
    this.tealiumFormTrackerProvider =
        ResourcesFactory.create(resourcesProvider, eventPropertiesBuilderProvider);
    // The raw cast on the state store provider fits it to the parameter type ComponentFactory
    // declares.
    this.activityPageTrackerProvider =
        ComponentFactory.create((Provider) stateStoreProvider, eventPropertiesBuilderProvider);
    // Every screen's knowledge UI holds the token source from its injection on, the splash's too,
    // before the environment and the app config it reads have loaded: it is built on its first call.
    Provider<SalesforceTokenProvider> salesforceAuthDataSourceProvider = DoubleCheck.provider((Provider)
        SalesforceTokenServiceFactory.create(salesforceTokenApiProvider, configSourceProvider));
    // The outer lambda is the Provider, and the inner one is the SalesforceTokenProvider it
    // returns. Calling get() builds nothing. Each getSalesforceToken() call asks
    // salesforceAuthDataSourceProvider, whose first get() builds the real source over the config
    // source.
    Provider<SalesforceTokenProvider> salesforceTokenProvider =
        () -> () -> salesforceAuthDataSourceProvider.get().getSalesforceToken();
    // DoubleCheck keeps one signup config. It holds the deferred token provider above, not the
    // real source.
    this.signupConfigProvider = DoubleCheck.provider(
        (Provider) SignupConfigFactory.create(salesforceTokenProvider, serviceConfigProvider));
    // The raw double casts let the session and client providers fill parameters typed
    // SalesforceAuthTokenProvider and SalesforceAuthenticatedUser. A mismatch would surface only
    // where those values are used.
    this.knowledgeConfigFactoryProvider = SalesforceUserServiceProvider.create(signupConfigProvider,
        (Provider<SalesforceAuthTokenProvider>) (Provider) SalesforceSessionProvider.create(signupConfigProvider),
        (Provider<SalesforceAuthenticatedUser>) (Provider) SalesforceClientProvider.create(tokenStoreProvider));
    this.knowledgeArticleViewProvider = (Provider)
        KnowledgeArticleViewModelProvider.create(signupConfigProvider, knowledgeConfigFactoryProvider);
    // Built over the inactive-auth preferences, the config source, the account repository and the
    // service config.
    this.sessionTimeoutCheckerProvider = PreferencesStoreFactory.create(inactiveAuthPreferencesProvider,
        configSourceProvider, accountRepositoryProvider, serviceConfigProvider);
    // Sign-out is handed the account, cart, state, activation, biometric, toggle, account-manager
    // and settings bindings. It also gets the inactive-auth preferences, a lambda for the nav
    // cart-icon preferences, and the analytics tracker.
    this.signOutManagerProvider = SessionServiceFactory.create(accountRepositoryProvider,
        cartRepositoryProvider, stateStoreProvider, activationStoreProvider, biometricHelperProvider,
        analyticsTrackerProvider, remoteConfigRepositoryProvider, accountManager2Provider,
        settingsStoreProvider, inactiveAuthPreferencesProvider,
        () -> sharedPreferencesModule.getNavCartIconModulePreferences(applicationProvider.get()));

    // The logging initializer comes from a shared factory instance; the initializers below take
    // the service config.
    this.loggingInitializerProvider = LoggingInitializerFactory.getInstance();
    this.firebaseInitializerProvider = ClientFactory.create(serviceConfigProvider);
    this.environmentInitializerProvider = EnvironmentInitializerFactory.create(serviceConfigProvider);
    this.swrveConfigProvider = SwrveConfigProvider.create(mapModule, applicationProvider);
    this.swrveInitializerProvider = SwrveModuleFactory.create(swrveConfigProvider, serviceConfigProvider);
    this.sdkInitializerProvider = SessionDataFactory.create(serviceConfigProvider, analyticsTrackerProvider);
    this.sslSessionHolderProvider = DoubleCheck.provider(SslSessionHolderFactory.getInstance());
    this.affirmInitializerProvider = AuthStoreFactory.create(serviceConfigProvider);
    // Assigned here, below the authorization interceptor that needs it. That interceptor's lambda
    // reads this field only when it runs, after initialize() has set it.
    this.firebaseTokenSourceProvider = DoubleCheck.provider(
        (Provider) AuthSessionFactory.create(firebaseAuthProvider, remoteConfigRepositoryProvider));
    // The raw cast on the toggles provider fits it to the parameter type ServiceFactory declares.
    this.stringSourceProvider = (Provider) ServiceFactory.create(serviceConfigProvider,
        firebaseTokenSourceProvider, (Provider) remoteConfigRepositoryProvider);
    // Glassbox's initializer reads the service config and the toggles.
    this.glassboxInitializerProvider =
        AdapterFactory.create(serviceConfigProvider, remoteConfigRepositoryProvider);

    // region providers: account

    this.referralServiceProvider = () -> new account.impl.ReferralRepositoryImpl(
        new account.api.ReferralApiImpl(telemetryModule.provideReferralService(retrofitProvider.get()),
            configSourceProvider.get()), new ReferralAdapters());
    // A new factory per get(). accountInfoTransformerFactoryProvider calls it once for each
    // transformer factory it builds.
    this.phoneNumberTransformerFactoryProvider =
        () -> new com.mirodor.flagship.account.ui.PhoneNumberTransformerFactory(applicationProvider.get());
    this.accountInfoTransformerFactoryProvider = () -> new com.mirodor.flagship.account.ui.AccountInfoTransformerFactory(
        new com.mirodor.flagship.account.ui.AddressSummaryFormatterFactory(applicationProvider.get()),
        phoneNumberTransformerFactoryProvider.get());
    // The group repository, API client and adapters are all new on each get(), each over the one
    // Retrofit.
    this.groupClientProvider = () -> new com.mirodor.flagship.core.group.factory.GroupRepositoryImpl(
        new com.mirodor.flagship.core.group.api.GroupApiClient(telemetryModule.provideGroupService(retrofitProvider.get()),
            configSourceProvider.get()), new com.mirodor.flagship.core.group.model.GroupAdapters());
    // The cast to AppConfigPrefsStore holds because configSourceProvider builds that class. The
    // TelephonyManager, SafetyCheck and PermissionHandler are fetched or made anew for each
    // checker.
    this.simStateCheckerProvider = () -> new app.device.sim.SimStateChecker(telephonyManager(),
        new com.mirodor.flagship.core.safety.SafetyCheck(), permissionHandler(), cartRepositoryProvider.get(),
        remoteConfigRepositoryProvider.get(), (AppConfigPrefsStore) configSourceProvider.get());

    // endregion

    // region providers: shop

    // The NAF pages: POST {nativeapp}{path} through the cart-icon updater, then the flow repository.
    Provider<app.cart.NafRetrofitService> nafRetrofitServiceProvider =
        () -> telemetryModule.provideFlowService(retrofitProvider.get());
    // The flow repository takes the stack repository, built over the NAF service, the config
    // source and a lambda for the nav cart-icon preferences, plus the analytics tracker.
    this.nafFlowServiceProvider = (Provider) com.mirodor.flagship.flow.repository.FlowRepository_Factory.create(
        (Provider) app.cart.StackRepositoryFactory.create(nafRetrofitServiceProvider, configSourceProvider,
            () -> sharedPreferencesModule.getNavCartIconModulePreferences(applicationProvider.get())),
        analyticsTrackerProvider);
    // Built from the string source alone. The view models take it through this provider.
    this.omniscriptNavigatorProvider = app.cart.StackHelperFactory.create(stringSourceProvider);
    // A new landing intent resolver per get(), over the account, cart, toggle and account-manager
    // singletons.
    this.landingIntentProvider = () -> new c.r.h.s.compat.device.LandingIntentResolver(accountRepositoryProvider.get(),
        cartRepositoryProvider.get(), remoteConfigRepositoryProvider.get(), accountManager2Provider.get());

    // endregion

    // region providers: signup
    this.deviceInfoServiceProvider = DoubleCheck.provider((Provider) c.r.h.s.compat.device.PreferencesFactory.create(
        (Provider) c.r.h.s.compat.api.ServiceFactory.create(
            () -> telemetryModule.provideDeviceService(retrofitProvider.get()), configSourceProvider),
        com.mirodor.flagship.servicesignup.general.model.DeviceInfoAdapters::new,
        () -> sharedPreferencesModule.getDeviceInfoPreferences(applicationProvider.get())));
    // The number lookup repository is built over the inventory service and the config source, then
    // wrapped by its data source.
    this.numberLookupDataSourceProvider = (Provider) app.numberlookup.data.NumberLookupDataSourceFactory.create(
        (Provider) app.numberlookup.api.NumberLookupRepositoryFactory.create(
            () -> telemetryModule.provideInventoryService(retrofitProvider.get()), configSourceProvider));
    // The same shape for port numbers, over the port service.
    this.portNumberDataSourceProvider = (Provider) app.portnumber.data.PortNumberDataSourceFactory.create(
        (Provider) app.portnumber.api.PortNumberRepositoryFactory.create(
            () -> telemetryModule.providePortService(retrofitProvider.get()), configSourceProvider));
    // One product repository. Its first get() builds the product service over the product Retrofit
    // service and the config source.
    this.cartStoreProvider = DoubleCheck.provider(() -> new com.mirodor.flagship.core.products.repository.ProductRepositoryImpl(
        new com.mirodor.flagship.core.products.service.ProductServiceImpl(
            telemetryModule.provideProductService(retrofitProvider.get()), configSourceProvider.get())));
    // This fully qualified name is the core.cart package's CartRepositoryFactory, not the imported
    // one used for cartRepositoryProvider. It joins the product repository with the cart
    // repository.
    this.cartProductsRepositoryProvider = (Provider) com.mirodor.flagship.core.cart.CartRepositoryFactory.create(
        cartStoreProvider, cartRepositoryProvider);
    // The cast holds because remoteConfigRepositoryProvider constructs a ToggleStore. If that
    // binding built another class, each get() here would throw ClassCastException.
    this.toggleStoreProvider = () -> (ToggleStore) remoteConfigRepositoryProvider.get();

    // endregion

    // region providers: pay
    this.paymentApiProvider = (Provider) app.payment.service.PaymentRepositoryFactory.create(
        (Provider) app.payment.api.PaymentRepositoryFactory.create(
            () -> telemetryModule.providePaymentService(retrofitProvider.get()), configSourceProvider),
        accountRepositoryProvider, PaymentAdapter_Factory.create());
    this.paymentTypeTextFactoryProvider =
        com.mirodor.flagship.payment.ui.PaymentSessionHelperFactory.create(applicationProvider);
    // A new CurrencyFormatProvider is passed in once, during initialize().
    this.numberFormatProvider = com.mirodor.flagship.core.di.NumberFormatProvider.create(new CurrencyFormatProvider());
    // The statement builder factory takes the Application and the currency formatter provider.
    this.statementBuilderFactoryProvider =
        com.mirodor.flagship.payment.ui.PaymentFormatterFactory.create(applicationProvider, numberFormatProvider);
    // Wraps paymentApiProvider. The shop payment-flow entry builds another reporter factory of its
    // own.
    this.activityTokenSourceProvider = (Provider) app.payment.dropin.PaymentReporterFactory.create(paymentApiProvider);
    this.shortCodeRepositoryProvider = (Provider) app.checkout.shortcode.repository.ShortCodeRepositoryFactory.create(
        (Provider) app.checkout.shortcode.api.ShortCodeRemoteSourceFactory.create(
            () -> telemetryModule.provideShortCodeService(retrofitProvider.get()), configSourceProvider));
    // One FAQ topics source. Its preferences and remote source are reached through providers.
    this.faqTopicsSourceProvider = DoubleCheck.provider((Provider) app.care.repository.FaqTopicsRepositoryFactory.create(
        () -> sharedPreferencesModule.getFaqPreferences(applicationProvider.get()),
        (Provider) app.care.remote.FaqRepositoryFactory.create(
            () -> telemetryModule.provideFaqService(retrofitProvider.get()), configSourceProvider)));
    // The feedback view model is the only reader of this binding.
    this.feedbackSubmitterProvider = (Provider) app.care.repository.FeedbackManagerFactory.create(
        (Provider) app.care.remote.FeedbackRepositoryFactory.create(
            () -> telemetryModule.provideFeedbackService(retrofitProvider.get()), configSourceProvider),
        accountRepositoryProvider);
    // One ChatLauncher, made from the service config on its first get().
    this.chatLauncherProvider =
        DoubleCheck.provider(() -> new com.mirodor.flagship.core.chat.ChatLauncher(serviceConfigProvider.get()));
    // Chat repository over the chat service and the shared chat adapters instance.
    this.chatRepositoryProvider = (Provider) com.mirodor.flagship.core.chat.repository.ChatRepositoryFactory.create(
        (Provider) com.mirodor.flagship.core.chat.remote.ChatServiceFactory.create(
            () -> telemetryModule.provideChatService(retrofitProvider.get()), configSourceProvider),
        com.mirodor.flagship.core.chat.model.ChatAdaptersFactory.getInstance());
    this.paymentLocationsApiProvider = (Provider) app.payment.service.PaymentLocationsRepositoryFactory.create(
        (Provider) app.payment.api.CashPaymentServiceFactory.create(
            () -> telemetryModule.provideCashPaymentService(retrofitProvider.get()), configSourceProvider));

    // endregion

    // region providers: core

    // endregion

    this.viewModelFactoryProvider = ViewModelMapFactory.create(this::viewModels);
  }

  @Override
  public void injectVmApplication(VmApplication instance) {
    // Timber and Firebase are set up with instances built now. The other configurators get
    // DoubleCheck.lazy wrappers, each built once on its first get() and then kept by
    // VmApplication.
    VmApplicationInjector.setTimberConfigurator(instance, loggingInitializerProvider.get());
    VmApplicationInjector.setFirebaseConfigurator(instance, firebaseInitializerProvider.get());
    VmApplicationInjector.setCrashlyticsConfigurator(instance, DoubleCheck.lazy(environmentInitializerProvider));
    // Each dispatching injector gets a class-keyed map from the methods below and an empty
    // string-keyed map. dagger.android throws IllegalArgumentException when asked to inject a
    // screen whose class has no entry.
    VmApplicationInjector.setActivityInjector(instance, DispatchingAndroidInjector_Factory.<Activity>newInstance(
        activityInjectors(), new LinkedHashMap<>()));
    VmApplicationInjector.setFragmentInjector(instance, DispatchingAndroidInjector_Factory.<Fragment>newInstance(
        fragmentInjectors(), new LinkedHashMap<>()));
    VmApplicationInjector.setSwrveConfigurator(instance, DoubleCheck.lazy(swrveInitializerProvider));
    VmApplicationInjector.setTealiumConfigurator(instance, DoubleCheck.lazy(sdkInitializerProvider));
    VmApplicationInjector.setWebViewConfigurator(instance, DoubleCheck.lazy(sslSessionHolderProvider));
    VmApplicationInjector.setAffirmConfigurator(instance, DoubleCheck.lazy(affirmInitializerProvider));
    VmApplicationInjector.setGlassboxConfigurator(instance, DoubleCheck.lazy(glassboxInitializerProvider));
  }

  /** The activities dagger.android injects, each with the injector that sets its fields. */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectors() {
    // DispatchingAndroidInjector looks an instance up by its exact class, so a subclass of a
    // listed screen needs its own entry. Insertion order affects only iteration.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
    // SplashActivity uses the builder classes at the end of this file; each lookup makes a new
    // builder.
    map.put(SplashActivity.class, SplashActivityInjectorBuilder::new);
    // The factory and the injector are both lambdas. dagger.android calls create with the activity
    // and then inject with that same activity, so the block sets fields on it. The inherited
    // fields are set first, then the screen's own view model factory.
    map.put(UriRouterActivity.class, () -> (AndroidInjector.Factory<UriRouterActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    // Three screens set their view model factory through a members injector instead of by plain
    // assignment.
    map.put(ProspectiveLandingActivity.class, () -> (AndroidInjector.Factory<ProspectiveLandingActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      ProspectiveLandingMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    });
    map.put(NewOnboardingActivity.class, () -> (AndroidInjector.Factory<NewOnboardingActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      OnboardingActivityInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    });
    map.put(ReferralCelebrationActivity.class, () -> (AndroidInjector.Factory<ReferralCelebrationActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      ReferralCelebrationMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    });
    map.put(TemplateActivity.class, () -> (AndroidInjector.Factory<TemplateActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    // The other screens of the build: the fields they inherit, and their view model factory.
    map.put(com.mirodor.flagship.care.ui.AboutActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.care.ui.AboutActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.activation.ui.ActivationCompleteActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.activation.ui.ActivationCompleteActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.ice.ui.ActivationProgressActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.ice.ui.ActivationProgressActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.BillingSummaryActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.BillingSummaryActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.care.ui.CareOverviewActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.care.ui.CareOverviewActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // CareOverviewActivity gets a second KnowledgeArticleView from the provider, in addition to
      // the knowledgeUi set in injectBaseActivity, plus the account repository singleton.
      com.mirodor.flagship.care.ui.CareOverviewActivityMembersInjector.injectKnowledgeHost(instance, knowledgeArticleViewProvider.get());
      instance.accountRepository = accountRepositoryProvider.get();
    });
    map.put(com.mirodor.flagship.ice.ui.ColdSimActivateStartupActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.ice.ui.ColdSimActivateStartupActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.accountRepository = accountRepositoryProvider.get();
    });
    map.put(com.mirodor.flagship.account.ui.CpniAgreementActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.CpniAgreementActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.account.ui.CpniOptInActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.CpniOptInActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.care.ui.DevOptionsActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.care.ui.DevOptionsActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityCheckCarrierPickerActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityCheckCarrierPickerActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityCheckModelPickerActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityCheckModelPickerActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityCheckPlatformActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityCheckPlatformActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityCheckUnlockedQuestionActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityCheckUnlockedQuestionActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityInitCheckActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityInitCheckActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      // This check screen also takes the toggles, the account manager as ssoAccountRepository, and
      // the account repository.
      instance.remoteConfigRepository = remoteConfigRepositoryProvider.get();
      instance.ssoAccountRepository = accountManager2Provider.get();
      instance.accountRepository = accountRepositoryProvider.get();
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.DeviceLockedResponseActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.portnumber.ui.DeviceLockedResponseActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.DeviceNotCompatibleActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.DeviceNotCompatibleActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.DeviceStrategyActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.DeviceStrategyActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.care.ui.FaqQuestionsActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.care.ui.FaqQuestionsActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.care.ui.FaqTopicsActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.care.ui.FaqTopicsActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthPasswordActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthPasswordActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthTermsActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthTermsActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.ImeiCompleteActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.ImeiCompleteActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.ImeiNotCompatibleActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.ImeiNotCompatibleActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.servicesignup.newnumber.ui.MdnExpiredActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.newnumber.ui.MdnExpiredActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.servicesignup.newnumber.ui.NewNumberConfirmationActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.newnumber.ui.NewNumberConfirmationActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.newnumber.ui.NpaNxxPickerActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.newnumber.ui.NpaNxxPickerActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.NumberStrategyActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.NumberStrategyActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.order.ui.OrderActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.order.ui.OrderActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.order.ui.OrderHistoryActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.order.ui.OrderHistoryActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.payment.ui.PaymentHistoryActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.payment.ui.PaymentHistoryActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.PortCarrierPickerActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.portnumber.ui.PortCarrierPickerActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.PortConfirmationActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.portnumber.ui.PortConfirmationActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberActiveQuestionActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberActiveQuestionActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberEntryActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberEntryActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      // portNumberSteps() builds a new two-listener set for each injection. The account-number,
      // PIN and ZIP screens below get their own sets the same way.
      instance.navigationSet = portNumberSteps();
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberErrorActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberErrorActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberInactiveResponseActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberInactiveResponseActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.care.ui.PostFeedbackActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.care.ui.PostFeedbackActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.activation.ui.PreActiveNotificationOptionActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.activation.ui.PreActiveNotificationOptionActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.activation.ui.PreActiveWelcomeActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.activation.ui.PreActiveWelcomeActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // The shop landing screen gets a DropInHelper and an AddressEntryViewConfig built for this
      // injection. The latter asks retrofitProvider, which builds the Retrofit chain if nothing
      // has done so yet.
      com.mirodor.flagship.shop.landing.LandingInjector.injectDropInHelper(instance, dropInHelper());
      com.mirodor.flagship.shop.landing.LandingInjector.injectAddressEntryViewConfig(instance, addressEntryViewConfig());
    });
    map.put(com.mirodor.flagship.registration.ui.RegistrationCompleteActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.registration.ui.RegistrationCompleteActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.registration.ui.RegistrationConfirmationActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.registration.ui.RegistrationConfirmationActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.registration.ui.RegistrationEmailActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.registration.ui.RegistrationEmailActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.registration.ui.RegistrationNameActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.registration.ui.RegistrationNameActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.registration.ui.RegistrationPasswordActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.registration.ui.RegistrationPasswordActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.resetpassword.ui.ResetPasswordActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.resetpassword.ui.ResetPasswordActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.account.ui.ServiceOptionsActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.ServiceOptionsActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.accountRepository = accountRepositoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.ServiceSignupCompleteActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.ServiceSignupCompleteActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.ServiceSignupLandingActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.ServiceSignupLandingActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.signin.SignInActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.signin.SignInActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.SingleFaqActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.SingleFaqActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.salesforce.ui.SingleKnowledgeArticleActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.salesforce.ui.SingleKnowledgeArticleActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.payment.ui.StatementActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.payment.ui.StatementActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.payment.ui.StatementDetailsActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.payment.ui.StatementDetailsActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.registration.ui.UnifiedRegistrationActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.registration.ui.UnifiedRegistrationActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.newnumber.ui.ZipCodeEntryActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.newnumber.ui.ZipCodeEntryActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    // The screens with injected fields of their own besides the inherited ones.
    map.put(com.mirodor.flagship.activation.ui.ActivationConfirmationActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.activation.ui.ActivationConfirmationActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // braintreeManager gets a DropInHelper made for this injection.
      instance.braintreeManager = dropInHelper();
    });
    map.put(com.mirodor.flagship.account.ui.ActiveUserActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.ActiveUserActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // A new review prompter per injection, built from a Play ReviewManager for the Context and
      // the review preferences read from the module.
      instance.playStoreInAppReview = new review.InAppReviewPrompter(
          com.google.android.play.core.review.ReviewManagerFactory.create(contextProvider.get()),
          sharedPreferencesModule.getReviewPreferences(applicationProvider.get()));
    });
    map.put(com.mirodor.flagship.account.ui.PreactiveUserActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.PreactiveUserActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // The permissions helper and the TelephonyManager come from the helper methods below, fresh
      // for each injection.
      instance.permissionsHelper = permissionHandler();
      instance.telephonyManager = telephonyManager();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.ImeiEntryActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.ImeiEntryActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.permissionsHelper = permissionHandler();
      instance.telephonyManager = telephonyManager();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.AutopayTermsActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.AutopayTermsActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // A new HashSet of two singleton objects; the set holds each distinct object once.
      instance.navigationSet = new HashSet<>(Arrays.asList(com.mirodor.flagship.servicesignup.general.ui.AutopayTermsAgreeHandler.INSTANCE,
          com.mirodor.flagship.servicesignup.general.ui.AutopayTermsReadOnlyStrategy.INSTANCE));
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.ServiceAddressEntryActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.ServiceAddressEntryActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // The service address screen gets its two delegate objects as a set, plus a fresh
      // AddressEntryViewConfig. The shipping screen below follows the same pattern.
      instance.serviceAddressEntryNavigationSet = new HashSet<>(Arrays.asList(
          com.mirodor.flagship.servicesignup.general.ui.ServiceAddressEntryDelegateImpl.INSTANCE, com.mirodor.flagship.servicesignup.general.ui.ServiceAddressEntryDelegate.INSTANCE));
      instance.addressEntryViewConfig = addressEntryViewConfig();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.ShippingAddressEntryActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.ShippingAddressEntryActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.shippingAddressEntryNavigationSet = new HashSet<>(Arrays.asList(
          com.mirodor.flagship.servicesignup.general.ui.ShippingAddressEntryDelegateImpl.INSTANCE, com.mirodor.flagship.servicesignup.general.ui.ShippingAddressEntryDelegate.INSTANCE));
      instance.addressEntryViewConfig = addressEntryViewConfig();
    });
    map.put(com.mirodor.flagship.servicesignup.general.ui.SetupPaymentActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.SetupPaymentActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.braintreeManager = dropInHelper();
      instance.setupPaymentNavigationSet = new HashSet<>(Arrays.asList(
          com.mirodor.flagship.servicesignup.general.ui.SetupPaymentPresenter.INSTANCE, com.mirodor.flagship.servicesignup.general.ui.SetupPaymentNavigator.INSTANCE));
    });
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.PortAccountNumberEntryActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.portnumber.ui.PortAccountNumberEntryActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // The validator and the transformer factory are constructed here for each injection; no
      // binding supplies them.
      instance.accountNumberValidator = new signup.portnumber.validation.NameValidator();
      instance.navigationSet = portNumberSteps();
      instance.portInstructionsTransformerFactory = new com.mirodor.flagship.servicesignup.portnumber.ui.PortInstructionsTransformerFactory();
    });
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.PortPinNumberEntryActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.portnumber.ui.PortPinNumberEntryActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.portInstructionsTransformerFactory = new com.mirodor.flagship.servicesignup.portnumber.ui.PortInstructionsTransformerFactory();
      instance.navigationSet = portNumberSteps();
    });
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.PortZipCodeEntryActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.portnumber.ui.PortZipCodeEntryActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.navigationSet = portNumberSteps();
    });
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.PortOverviewActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.portnumber.ui.PortOverviewActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      // This screen and the next one read the process-wide state store directly.
      instance.serviceSignupInfoSupplementRepository = stateStoreProvider.get();
    });
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.DeviceUnlockedQuestionActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.portnumber.ui.DeviceUnlockedQuestionActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.serviceSignupInfoSupplementRepository = stateStoreProvider.get();
    });
    map.put(com.mirodor.flagship.resetpassword.ui.ResetPasswordConfirmationActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.resetpassword.ui.ResetPasswordConfirmationActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      // The two reset-password steps come from mapModule through static factory methods, in a new
      // set for each injection.
      instance.resetPasswordNavigationSet = new HashSet<>(Arrays.asList(
          ResetPasswordStepOneFactory.provideResetPasswordStepOne(mapModule),
          ResetPasswordStepTwoFactory.provideResetPasswordStepTwo(mapModule)));
    });
    map.put(com.mirodor.flagship.core.ui.WebViewActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.ui.WebViewActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.shop.OmniscriptWebViewActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.OmniscriptWebViewActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
      // The Omniscript web view takes a DropInHelper made for this injection.
      instance.braintreeManager = dropInHelper();
    });
    map.put(com.mirodor.flagship.account.ui.SpreadTheWordActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.SpreadTheWordActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.core.ui.PDFViewerActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.ui.PDFViewerActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    // Group payments (core).
    map.put(com.mirodor.flagship.core.group.ui.PaymentHelpActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.PaymentHelpActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.core.group.ui.PaymentSendActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.PaymentSendActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.core.group.ui.GroupCancelRequestActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GroupCancelRequestActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.core.group.ui.GivingHelpPaymentDeclineActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GivingHelpPaymentDeclineActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.core.group.ui.GroupRequestAcceptedActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GroupRequestAcceptedActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.core.group.ui.GroupRequestAcceptedThanksActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GroupRequestAcceptedThanksActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.core.group.ui.RequesterRequestViewDetailsActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.RequesterRequestViewDetailsActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.core.group.ui.GroupAllMembersDeclineActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GroupAllMembersDeclineActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    // The gifter's payment chain (gift).
    map.put(com.mirodor.flagship.core.group.ui.GivingPaymentHelpActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GivingPaymentHelpActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.core.group.ui.GivingPaymentOptionsActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GivingPaymentOptionsActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.core.group.ui.GivingPaymentHelpMessageActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GivingPaymentHelpMessageActivity>) activity -> instance -> {
      injectBaseActivity(instance);
    });
    map.put(com.mirodor.flagship.core.group.ui.GivingHelpLetsReviewActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GivingHelpLetsReviewActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    map.put(com.mirodor.flagship.core.group.ui.GroupPaymentFailureErrorActivity.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GroupPaymentFailureErrorActivity>) activity -> instance -> {
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    });
    return map;
  }

  /** The fragments dagger.android injects; each screen's fragments join here as they join the build. */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectors() {
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
    // OnboardingFragment takes the base fields first, then the Context through
    // OnboardingHelperInjector.
    map.put(OnboardingFragment.class, () -> (AndroidInjector.Factory<OnboardingFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      OnboardingHelperInjector.injectContext(instance, contextProvider.get());
    });
    // The other fragments of the build: the fields they inherit from BaseFragment.
    map.put(com.mirodor.flagship.shop.accountcreated.AccountCreatedFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.accountcreated.AccountCreatedFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.account.ui.ActiveHomeFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.ActiveHomeFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.address.AddressScreenFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.address.AddressScreenFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      instance.addressEntryViewConfig = addressEntryViewConfig();
    });
    map.put(com.mirodor.flagship.shop.atomic.AtomicFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.atomic.AtomicFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(app.seltanix.CheckImeiFragment.class, () -> (AndroidInjector.Factory<app.seltanix.CheckImeiFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.confirmation.ConfirmationFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.confirmation.ConfirmationFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.account.ui.CpniOptInFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.CpniOptInFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.devicegridwall.DeviceGridwallFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.devicegridwall.DeviceGridwallFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.devicepdp.DevicePDPFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.devicepdp.DevicePDPFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.ice.ui.EmailConfPendingFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.ice.ui.EmailConfPendingFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.ice.ui.EmailConfSuccessFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.ice.ui.EmailConfSuccessFragment>) fragment -> instance -> injectBaseFragment(instance));
    // WebModalFragment takes the modal base fields from injectBaseModal, not BaseFragment's
    // fields.
    map.put(com.mirodor.flagship.core.ui.dialog.WebModalFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.ui.dialog.WebModalFragment>) fragment -> instance -> injectBaseModal(instance));
    map.put(com.mirodor.flagship.core.cancelservice.CancelServiceFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.cancelservice.CancelServiceFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.core.cancelservice.ServiceTerminationFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.cancelservice.ServiceTerminationFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.core.cancelservice.ServiceTerminationFragment2.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.cancelservice.ServiceTerminationFragment2>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.core.cancelservice.ServiceCancellationFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.cancelservice.ServiceCancellationFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.core.group.ui.TerminationServiceConfirmationDialog.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.TerminationServiceConfirmationDialog>) fragment -> instance -> {
      // These group dialogs and fragments get the three fields that the base helpers set, but by
      // direct assignment on the instance. The view model factory is set at once; the trackers are
      // set lazily.
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.analyticsManager = DoubleCheck.lazy(analyticsTrackerProvider);
      instance.tealiumEventTracker = DoubleCheck.lazy(tealiumFormTrackerProvider);
    });
    map.put(com.mirodor.flagship.core.group.ui.PaymentRequestSentFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.PaymentRequestSentFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.analyticsManager = DoubleCheck.lazy(analyticsTrackerProvider);
      instance.tealiumEventTracker = DoubleCheck.lazy(tealiumFormTrackerProvider);
    });
    map.put(com.mirodor.flagship.core.group.ui.RequestingHelpCancelledDialog.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.RequestingHelpCancelledDialog>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.analyticsManager = DoubleCheck.lazy(analyticsTrackerProvider);
      instance.tealiumEventTracker = DoubleCheck.lazy(tealiumFormTrackerProvider);
    });
    map.put(com.mirodor.flagship.core.group.ui.GivingPaymentDeclineDialog.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GivingPaymentDeclineDialog>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.analyticsManager = DoubleCheck.lazy(analyticsTrackerProvider);
      instance.tealiumEventTracker = DoubleCheck.lazy(tealiumFormTrackerProvider);
    });
    map.put(com.mirodor.flagship.core.group.ui.RequestAcceptedThanksFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.RequestAcceptedThanksFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.analyticsManager = DoubleCheck.lazy(analyticsTrackerProvider);
      instance.tealiumEventTracker = DoubleCheck.lazy(tealiumFormTrackerProvider);
    });
    map.put(com.mirodor.flagship.core.group.ui.GroupGivingPaymentConfirmationDialog.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GroupGivingPaymentConfirmationDialog>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.analyticsManager = DoubleCheck.lazy(analyticsTrackerProvider);
      instance.tealiumEventTracker = DoubleCheck.lazy(tealiumFormTrackerProvider);
    });
    map.put(com.mirodor.flagship.core.group.ui.GroupGivingPaymentCancelConfirmationDialog.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.GroupGivingPaymentCancelConfirmationDialog>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.analyticsManager = DoubleCheck.lazy(analyticsTrackerProvider);
      instance.tealiumEventTracker = DoubleCheck.lazy(tealiumFormTrackerProvider);
    });
    map.put(com.mirodor.flagship.core.group.ui.MaxAttemptDialogFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.group.ui.MaxAttemptDialogFragment>) fragment -> instance -> {
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.analyticsManager = DoubleCheck.lazy(analyticsTrackerProvider);
      instance.tealiumEventTracker = DoubleCheck.lazy(tealiumFormTrackerProvider);
    });
    map.put(com.mirodor.flagship.core.ui.base.ErrorFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.ui.base.ErrorFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.servicesignup.general.ui.EsimUserFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.EsimUserFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // appContext is the module's Context, not the activity.
      instance.appContext = contextProvider.get();
    });
    map.put(com.mirodor.flagship.account.ui.GroupEditFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.GroupEditFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.choice.InsuranceAskFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.choice.InsuranceAskFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.motiondevicegridwall.MotionDeviceGridwallFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.motiondevicegridwall.MotionDeviceGridwallFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.flow.MotionDevicePDPFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.flow.MotionDevicePDPFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(cart.ui.NativeCartFragment.class, () -> (AndroidInjector.Factory<cart.ui.NativeCartFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.order.ui.OrderDetailFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.order.ui.OrderDetailFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.order.ui.OrderFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.order.ui.OrderFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.order.ui.OrderHistoryFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.order.ui.OrderHistoryFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.order.ui.OrderHistoryFragment2.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.order.ui.OrderHistoryFragment2>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.ice.ui.PaymentErrorFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.ice.ui.PaymentErrorFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // Two injector calls add a fresh address entry config and a fresh DropInHelper after the
      // base fields.
      com.mirodor.flagship.ice.ui.IceInjector.injectAddressEntryViewConfig(instance, addressEntryViewConfig());
      com.mirodor.flagship.ice.ui.IceInjector.injectDropInHelper(instance, dropInHelper());
    });
    map.put(com.mirodor.flagship.ice.ui.CancelConfirmationFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.ice.ui.CancelConfirmationFragment>) fragment -> instance -> injectBaseModal(instance));
    map.put(com.mirodor.flagship.servicesignup.general.ui.CancelEsimOrderConfirmationFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.CancelEsimOrderConfirmationFragment>) fragment -> instance -> injectBaseModal(instance));
    map.put(com.mirodor.flagship.payment.ui.PaymentScreen.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.payment.ui.PaymentScreen>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.payment.ui.PaymentHistoryFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.payment.ui.PaymentHistoryFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.ice.ui.ColdSimActivateSuccessFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.ice.ui.ColdSimActivateSuccessFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.payment.ui.accesscode.CashPaymentFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.payment.ui.accesscode.CashPaymentFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // The payment flow members injector sets the service config singleton on the cash payment
      // screen.
      com.mirodor.flagship.payment.ui.accesscode.PaymentFlowMembersInjector.injectEnvironmentRepository(instance, serviceConfigProvider.get());
    });
    map.put(com.mirodor.flagship.payment.ui.accesscode.CashPaymentAccessCodeFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.payment.ui.accesscode.CashPaymentAccessCodeFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.payment.ui.accesscode.CashPaymentSuccessFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.payment.ui.accesscode.CashPaymentSuccessFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.payment.ui.accesscode.FindAtmFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.payment.ui.accesscode.FindAtmFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // permissionHandler() builds the permissions helper for this injection.
      com.mirodor.flagship.payment.ui.accesscode.PaymentMembersInjector.injectPermissionsHelper(instance, permissionHandler());
    });
    map.put(com.mirodor.flagship.shop.phonezip.PhoneZipScreen.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.phonezip.PhoneZipScreen>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.account.ui.PreactiveAccountFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.PreactiveAccountFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // paymentFlow gets a DropInHelper made for this injection.
      instance.paymentFlow = dropInHelper();
    });
    map.put(com.mirodor.flagship.core.template.ui.PreActiveWelcomeFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.template.ui.PreActiveWelcomeFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.account.ui.PrivacyAndSecurityFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.PrivacyAndSecurityFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // The privacy screen's permissions helper is set through a static field setter.
      com.mirodor.flagship.account.ui.PrivacyAndSecurityFragmentFields.setPermissionsHelper(instance, permissionHandler());
    });
    map.put(com.mirodor.flagship.shop.registration.RegistrationFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.registration.RegistrationFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.paymentflow.ReviewScreenFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.paymentflow.ReviewScreenFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.landing.ShopLandingFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.landing.ShopLandingFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.ice.ui.ShortCodeFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.ice.ui.ShortCodeFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.payment.ui.StatementDetailsFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.payment.ui.StatementDetailsFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.payment.ui.StatementDetailsFragment2.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.payment.ui.StatementDetailsFragment2>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.flow3.SwapFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.flow3.SwapFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.unifiedcompatibilitychecker.UnifiedCompatibilityCheckerFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.unifiedcompatibilitychecker.UnifiedCompatibilityCheckerFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.unifiedcompatibilitychecker.UnifiedCompatibilityCheckerFragment2.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.unifiedcompatibilitychecker.UnifiedCompatibilityCheckerFragment2>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.unifiedcompatibilitychecker.UnifiedCompatibilityCheckerFragment3.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.unifiedcompatibilitychecker.UnifiedCompatibilityCheckerFragment3>) fragment -> instance -> injectBaseFragment(instance));
    map.put(app.factory.FlowTemplateFragment2.class, () -> (AndroidInjector.Factory<app.factory.FlowTemplateFragment2>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.shop.flow2.SingleConfigFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.flow2.SingleConfigFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(app.flow.YahooTabFragment.class, () -> (AndroidInjector.Factory<app.flow.YahooTabFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(app.device.upgrade.DeviceReturnFragment.class, () -> (AndroidInjector.Factory<app.device.upgrade.DeviceReturnFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // environmentRepository is the ServiceConfig singleton, the same one each activity gets.
      instance.environmentRepository = serviceConfigProvider.get();
    });
    // region fragments: signup
    map.put(app.device.upgrade.MyDeviceFragment.class, () -> (AndroidInjector.Factory<app.device.upgrade.MyDeviceFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // Set through a members injector with the service config singleton.
      app.device.upgrade.ConditionRouterInjector.injectEnvironmentRepository(instance, serviceConfigProvider.get());
    });
    map.put(app.device.upgrade.DeviceUpgradeFragment.class, () -> (AndroidInjector.Factory<app.device.upgrade.DeviceUpgradeFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // The cast requires the service config singleton to be a FirebaseEnvironmentRepository;
      // otherwise this injection throws ClassCastException before the fragment gets the value.
      app.device.upgrade.ConditionNavigatorInjector.injectEnvironmentRepository(instance,
          (com.mirodor.flagship.core.environment.loader.FirebaseEnvironmentRepository) serviceConfigProvider.get());
    });
    map.put(app.device.upgrade.DeviceConditionFragment.class, () -> (AndroidInjector.Factory<app.device.upgrade.DeviceConditionFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(app.device.upgrade.DeviceConditionFragment2.class, () -> (AndroidInjector.Factory<app.device.upgrade.DeviceConditionFragment2>) fragment -> instance -> injectBaseFragment(instance));
    map.put(app.device.upgrade.DeviceConditionStatusFragment.class, () -> (AndroidInjector.Factory<app.device.upgrade.DeviceConditionStatusFragment>) fragment -> instance -> injectBaseFragment(instance));
    // endregion
    // The fragments with injected fields of their own besides the inherited ones.
    map.put(com.mirodor.flagship.servicesignup.general.ui.DeviceNotCompatibleFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.servicesignup.general.ui.DeviceNotCompatibleFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      instance.appContext = contextProvider.get();
    });
    map.put(com.mirodor.flagship.account.ui.AccountOverviewFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.AccountOverviewFragment>) fragment -> instance -> injectBaseFragment(instance));
    map.put(com.mirodor.flagship.account.ui.EditAccountFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.EditAccountFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // configProvider is the service config singleton; the address entry config is built for this
      // injection.
      instance.configProvider = serviceConfigProvider.get();
      instance.addressEntryViewConfig = addressEntryViewConfig();
    });
    map.put(app.flow.state.PreActiveHomeFragment.class, () -> (AndroidInjector.Factory<app.flow.state.PreActiveHomeFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // This home fragment takes the Context, a new DropInHelper, a permissions helper, a
      // TelephonyManager, the engagement listener and the service config.
      instance.appContext = contextProvider.get();
      instance.braintreeManager = dropInHelper();
      instance.permissionsHelper = permissionHandler();
      instance.telephonyManager = telephonyManager();
      instance.swrveEventManager = engagementListenerProvider.get();
      instance.environmentRepository = serviceConfigProvider.get();
    });
    map.put(com.mirodor.flagship.shop.page.PaymentScreenFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.page.PaymentScreenFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // dropInHelper and addressEntryViewConfig are both built for this injection.
      instance.dropInHelper = dropInHelper();
      instance.addressEntryViewConfig = addressEntryViewConfig();
    });
    map.put(com.mirodor.flagship.shop.signin.SignInFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.signin.SignInFragment>) fragment -> instance -> {
      injectBaseFragment(instance);
      // signoutManager is a DoubleCheck.lazy, so the sign-out manager is built only when the
      // fragment first calls get().
      instance.signoutManager = DoubleCheck.lazy(signOutManagerProvider);
    });
    // The server pages shown as modal dialogs: the fields they inherit from BaseModalFragment.
    map.put(com.mirodor.flagship.core.ui.dialog.ModalDialogFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.ui.dialog.ModalDialogFragment>) fragment -> instance -> injectBaseModal(instance));
    map.put(com.mirodor.flagship.core.ui.dialog.PromptDialogFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.core.ui.dialog.PromptDialogFragment>) fragment -> instance -> injectBaseModal(instance));
    map.put(com.mirodor.flagship.shop.phonezip.PhoneZipFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.phonezip.PhoneZipFragment>) fragment -> instance -> injectBaseModal(instance));
    map.put(com.mirodor.flagship.account.ui.UpdateAddressDialog.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.account.ui.UpdateAddressDialog>) fragment -> instance -> injectBaseModal(instance));
    map.put(com.mirodor.flagship.shop.cta.UnifiedTemplateFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.cta.UnifiedTemplateFragment>) fragment -> instance -> injectBaseModal(instance));
    map.put(com.mirodor.flagship.shop.switchscreen.SwitchScreenFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.shop.switchscreen.SwitchScreenFragment>) fragment -> instance -> injectBaseModal(instance));
    map.put(com.mirodor.flagship.payment.ui.PaymentMethodsFragment.class, () -> (AndroidInjector.Factory<com.mirodor.flagship.payment.ui.PaymentMethodsFragment>) fragment -> instance -> {
      // The view model factory is set directly. analyticsManager receives analyticsTrackerProvider
      // itself, not a Lazy, so each get() on it returns the tracker singleton. No form tracker is
      // set here.
      instance.viewModelFactory = viewModelFactoryProvider.get();
      instance.analyticsManager = analyticsTrackerProvider;
    });
    return map;
  }

  /**
   * Each call builds the launcher factory chain again and takes one DropInHelper from it. No field
   * keeps the result, so each injection or view model gets whatever that call returns.
   */
  private DropInHelper dropInHelper() {
    return PaymentLauncherFactory.create(EmptyLauncherFactory.create()).get();
  }

  /**
   * Each call builds a permission handler factory over the permissions preferences and the
   * Context, then takes one value from it; nothing here keeps the result.
   */
  private PermissionHandler permissionHandler() {
    return com.mirodor.flagship.core.permissions.SessionStoreFactory.create(
        () -> sharedPreferencesModule.getPermissionsPreferences(applicationProvider.get()), contextProvider).get();
  }

  /**
   * Fetched from the Application on each call. getSystemService returns null when the service is
   * missing on the device, and the cast passes that null on.
   */
  private TelephonyManager telephonyManager() {
    return (TelephonyManager) applicationProvider.get().getSystemService(Context.TELEPHONY_SERVICE);
  }

  /**
   * Two listeners from mapModule in a new HashSet. If both calls returned the same object, the set
   * would hold one entry.
   */
  private Set<PortNumberEntryListener> portNumberSteps() {
    return new HashSet<>(Arrays.asList(PortNumberStepOneFactory.providePortNumberStepOne(mapModule),
        PortNumberStepTwoFactory.providePortNumberStepTwo(mapModule)));
  }

  /**
   * Built on each call, with a new places client over the place-details Retrofit service and the
   * config source, new account adapters, and the analytics tracker. Calling it builds the Retrofit
   * chain if no API has done so yet.
   */
  private AddressEntryViewConfig addressEntryViewConfig() {
    return CoreUiProviderFactory.provideCoreUi(mapModule,
        new PlaceDetailsRepository(new PlacesServiceClient(
            telemetryModule.providePlaceDetailsService(retrofitProvider.get()), configSourceProvider.get())),
        new AccountAdapters(), analyticsTrackerProvider.get());
  }

  /** The fields every modal page inherits from BaseModalFragment. */
  private void injectBaseModal(com.mirodor.flagship.core.ui.dialog.BaseModalFragment instance) {
    // The view model factory is set now. The tracker and the form tracker arrive as
    // DoubleCheck.lazy, so each is fetched on first use and kept by this fragment.
    com.mirodor.flagship.core.ui.dialog.LoaderMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    com.mirodor.flagship.core.ui.dialog.LoaderMembersInjector.injectTracker(instance, DoubleCheck.lazy(analyticsTrackerProvider));
    com.mirodor.flagship.core.ui.dialog.LoaderMembersInjector.injectAnalytics(instance, DoubleCheck.lazy(tealiumFormTrackerProvider));
  }

  /** The fields every fragment inherits from BaseFragment. */
  private void injectBaseFragment(BaseFragment instance) {
    // The same three fields as injectBaseModal, set through ScreenToolbarMembersInjector.
    ScreenToolbarMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    ScreenToolbarMembersInjector.injectTracker(instance, DoubleCheck.lazy(analyticsTrackerProvider));
    ScreenToolbarMembersInjector.injectAnalytics(instance, DoubleCheck.lazy(tealiumFormTrackerProvider));
  }

  /** The ViewModels the screens ask ViewModelFactory for. */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels() {
    // Each value is a Provider, so a ViewModel is built only when its class is asked for. Putting
    // the same key twice would keep only the later provider.
    Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new LinkedHashMap<>();
    // AppInitializationViewModel receives the session actions and the config loader as providers,
    // so those singletons are built only when it calls get() on them.
    map.put(AppInitializationViewModel.class, () -> new AppInitializationViewModel(
        serviceConfigProvider.get(), versioningStoreProvider.get(), securityProvider.get(),
        sessionActionsProvider, configLoaderProvider));
    // The splash view model takes the first-open preferences, versioning, the landing navigator,
    // the account manager, the intent source and the toggles.
    map.put(SplashViewModel.class, () -> new SplashViewModel(firstOpenPreferencesProvider.get(),
        versioningStoreProvider.get(), landingActivityNavigatorProvider.get(), accountManager2Provider.get(),
        intentSourceProvider.get(), remoteConfigRepositoryProvider.get()));
    map.put(DeepLinkViewModel.class, () -> new DeepLinkViewModel(intentUriParserProvider.get(),
        intentResolverProvider.get(), remoteConfigRepositoryProvider.get(), accountRepositoryProvider.get(),
        accountManager2Provider.get(), landingActivityNavigatorProvider.get(),
        engagementListenerProvider.get()));
    // Built through its factory, whose get() builds one ViewModel per request.
    map.put(ProspectiveViewModel.class, () -> ProspectiveViewFactory.create(stringSourceProvider,
        landingActivityNavigatorProvider, remoteConfigRepositoryProvider, accountRepositoryProvider,
        signOutManagerProvider, contextProvider).get());
    map.put(SsoSignInViewModel.class, () -> new SsoSignInViewModel(remoteConfigRepositoryProvider.get(),
        accountManager2Provider.get(), landingActivityNavigatorProvider.get(), applicationProvider.get(),
        engagementListenerProvider.get(), signOutManagerProvider.get()));
    // This view model gets whatever the sign-out provider returns at build time.
    map.put(SignOutViewModel.class, () -> new SignOutViewModel(signOutManagerProvider.get()));
    map.put(OnboardingViewModel.class, () -> OnboardingPreferencesFactory.create(firstOpenPreferencesProvider,
        remoteConfigRepositoryProvider, contextProvider).get());

    // region view models: account

    // The account screens' view models, each with the application context BaseViewModel reads.
    java.util.function.UnaryOperator<com.mirodor.flagship.core.util.BaseViewModel> withContext = vm -> {
      // Sets the Context on the view model and returns the same object, so a constructor call can
      // be wrapped inline.
      com.mirodor.flagship.core.util.ContextInjector.injectContext(vm, contextProvider.get());
      return vm;
    };
    map.put(com.mirodor.flagship.signin.SignInViewModel.class, () -> withContext.apply(new com.mirodor.flagship.signin.SignInViewModel(
        accountRepositoryProvider.get(), landingActivityNavigatorProvider.get(), engagementListenerProvider.get(),
        nafFlowServiceProvider.get(), omniscriptNavigatorProvider.get())));
    map.put(com.mirodor.flagship.resetpassword.ui.ResetPasswordViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.resetpassword.ui.ResetPasswordViewModel(accountRepositoryProvider.get(),
            new com.mirodor.flagship.core.factories.EmailValidator())));
    map.put(com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthPasswordViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthPasswordViewModel(accountRepositoryProvider.get())));
    map.put(com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthViewModel(biometricHelperProvider.get(),
            landingActivityNavigatorProvider.get(), accountRepositoryProvider.get())));
    map.put(com.mirodor.flagship.registration.ui.EmailRegistrationViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.registration.ui.EmailRegistrationViewModel(accountRepositoryProvider.get(),
            settingsStoreProvider.get(), new com.mirodor.flagship.core.factories.EmailValidator(),
            remoteConfigRepositoryProvider.get())));
    // NameViewModel takes the Context through its factory instead of through withContext.
    map.put(com.mirodor.flagship.registration.ui.NameViewModel.class,
        () -> com.mirodor.flagship.registration.ui.RegistrationNameViewFactory.create(settingsStoreProvider,
            com.mirodor.flagship.core.factories.NameValidator::new, remoteConfigRepositoryProvider, contextProvider).get());
    map.put(com.mirodor.flagship.registration.ui.PasswordViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.registration.ui.PasswordViewModel(remoteConfigRepositoryProvider.get(),
            settingsStoreProvider.get(), new com.mirodor.flagship.core.factories.PasswordValidator())));
    // The registration confirmation model gets new password, name and email validators, and a new
    // referral repository from referralServiceProvider.
    map.put(com.mirodor.flagship.registration.ui.RegistrationConfirmationViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.registration.ui.RegistrationConfirmationViewModel(accountRepositoryProvider.get(),
            new com.mirodor.flagship.core.factories.PasswordValidator(), serviceConfigProvider.get(),
            settingsStoreProvider.get(), referralServiceProvider.get(), remoteConfigRepositoryProvider.get(),
            new com.mirodor.flagship.core.factories.NameValidator(), new com.mirodor.flagship.core.factories.EmailValidator(),
            analyticsTrackerProvider.get(), omniscriptNavigatorProvider.get(), nafFlowServiceProvider.get())));
    map.put(com.mirodor.flagship.registration.ui.RegistrationViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.registration.ui.RegistrationViewModel(nafFlowServiceProvider.get(),
            omniscriptNavigatorProvider.get())));
    map.put(com.mirodor.flagship.activation.ui.ActivationViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.activation.ui.ActivationViewModel(landingActivityNavigatorProvider.get(),
            accountManager2Provider.get(), biometricHelperProvider.get())));
    map.put(com.mirodor.flagship.activation.ui.LandingRoutingViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.activation.ui.LandingRoutingViewModel(landingActivityNavigatorProvider.get())));
    map.put(com.mirodor.flagship.activation.ui.LandingScreenViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.activation.ui.LandingScreenViewModel(landingActivityNavigatorProvider.get())));
    // A new CartProductsRepository over a new ProductRepositoryImpl, separate from
    // cartStoreProvider's instance, together with the cart repository singleton.
    map.put(com.mirodor.flagship.activation.ui.ActivationConfirmationViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.activation.ui.ActivationConfirmationViewModel(accountRepositoryProvider.get(),
            paymentApiProvider.get(), activityTokenSourceProvider.get(), paymentTypeTextFactoryProvider.get(),
            new com.mirodor.flagship.core.cart.CartProductsRepository(
                new com.mirodor.flagship.core.products.repository.ProductRepositoryImpl(
                    new com.mirodor.flagship.core.products.service.ProductServiceImpl(
                        telemetryModule.provideProductService(retrofitProvider.get()), configSourceProvider.get())),
                cartRepositoryProvider.get()),
            settingsStoreProvider.get(), orderRepositoryProvider.get())));
    map.put(com.mirodor.flagship.account.ui.AccountFeaturesViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.account.ui.AccountFeaturesViewModel(accountRepositoryProvider.get())));
    map.put(com.mirodor.flagship.account.ui.CpniOptInViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.account.ui.CpniOptInViewModel(accountRepositoryProvider.get(),
            remoteConfigRepositoryProvider.get(), serviceConfigProvider.get(), accountManager2Provider.get())));
    map.put(com.mirodor.flagship.account.ui.PrivacyAndSecurityViewModel.class,
        () -> com.mirodor.flagship.account.ui.HomeStatusPresenterFactory.create(accountRepositoryProvider,
            biometricHelperProvider, remoteConfigRepositoryProvider, contextProvider).get());
    map.put(com.mirodor.flagship.account.ui.ActiveHomeViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.account.ui.ActiveHomeViewModel(remoteConfigRepositoryProvider.get(),
            orderRepositoryProvider.get(), serviceConfigProvider.get())));
    // A new currency NumberFormat for the default locale and the ClipboardManager from the
    // Application are fetched each time this ViewModel is built.
    map.put(com.mirodor.flagship.account.ui.ActiveLandingViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.account.ui.ActiveLandingViewModel(accountRepositoryProvider.get(),
            paymentApiProvider.get(), new account.impl.AccountStatusPollerImpl(accountRepositoryProvider.get()),
            serviceConfigProvider.get(), new com.mirodor.flagship.account.model.DefaultAccountLandingHomeServiceStatusMapper(),
            activityTokenSourceProvider.get(), java.text.NumberFormat.getCurrencyInstance(),
            paymentTypeTextFactoryProvider.get(), remoteConfigRepositoryProvider.get(), dropInHelper(),
            signOutManagerProvider.get(),
            (android.content.ClipboardManager) applicationProvider.get().getSystemService(Context.CLIPBOARD_SERVICE),
            orderRepositoryProvider.get(), groupClientProvider.get(), signupConfigProvider.get(),
            nafFlowServiceProvider.get())));
    // The order repository is cast to OrderRepositoryImpl, which fails with ClassCastException if
    // that binding builds any other class.
    map.put(com.mirodor.flagship.account.ui.EditAccountViewModel.class,
        () -> com.mirodor.flagship.account.ui.AccountScreenFactory.create(contextProvider,
            accountRepositoryProvider, serviceConfigProvider, java.text.NumberFormat::getCurrencyInstance,
            this::dropInHelper, accountInfoTransformerFactoryProvider, com.mirodor.flagship.core.factories.EmailValidator::new,
            com.mirodor.flagship.core.factories.NameValidator::new, referralServiceProvider,
            () -> (app.order.repository.OrderRepositoryImpl) orderRepositoryProvider.get()).get());
    map.put(com.mirodor.flagship.account.ui.PreactiveUserViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.account.ui.PreactiveUserViewModel(accountRepositoryProvider.get(), dropInHelper(),
            paymentTypeTextFactoryProvider.get(), stringSourceProvider.get(), paymentApiProvider.get(),
            new account.impl.PaymentStatusPollerImpl(accountRepositoryProvider.get()), signOutManagerProvider.get(),
            new com.mirodor.flagship.core.factories.NameValidator(), new com.mirodor.flagship.core.factories.EmailValidator(),
            remoteConfigRepositoryProvider.get(), accountInfoTransformerFactoryProvider.get())));
    map.put(com.mirodor.flagship.account.ui.PreactiveAccountViewModel.class,
        () -> withContext.apply(new com.mirodor.flagship.account.ui.PreactiveAccountViewModel(accountRepositoryProvider.get(), dropInHelper(),
            paymentTypeTextFactoryProvider.get(), stringSourceProvider.get(), paymentApiProvider.get(),
            signOutManagerProvider.get(), phoneNumberTransformerFactoryProvider.get(),
            new com.mirodor.flagship.core.factories.NameValidator(), new com.mirodor.flagship.core.factories.EmailValidator(),
            accountInfoTransformerFactoryProvider.get(), cartRepositoryProvider.get(), nafFlowServiceProvider.get(),
            remoteConfigRepositoryProvider.get(), orderRepositoryProvider.get(), serviceConfigProvider.get())));
    map.put(com.mirodor.flagship.core.ui.AppListViewModel.class, () -> withContext.apply(
        new com.mirodor.flagship.core.ui.AppListViewModel(stringSourceProvider.get(), remoteConfigRepositoryProvider.get(),
            nafFlowServiceProvider.get(), omniscriptNavigatorProvider.get())));
    map.put(com.mirodor.flagship.ice.ui.ActivateViewModel.class, () -> withContext.apply(
        new com.mirodor.flagship.ice.ui.ActivateViewModel(omniscriptNavigatorProvider.get(), accountRepositoryProvider.get())));
    // Every dependency goes in as a provider. The email and payment pollers are new per get(),
    // each over the account repository.
    map.put(com.mirodor.flagship.home.ui.PreactiveHomeViewModel.class, () -> app.flow.state.PresenterFactory.create(
        accountRepositoryProvider, this::dropInHelper, paymentTypeTextFactoryProvider, portNumberDataSourceProvider,
        cartRepositoryProvider, stringSourceProvider,
        () -> new account.impl.EmailVerificationPollerImpl(accountRepositoryProvider.get()), paymentApiProvider,
        () -> new account.impl.PaymentStatusPollerImpl(accountRepositoryProvider.get()), activityTokenSourceProvider,
        serviceConfigProvider, simStateCheckerProvider, signOutManagerProvider, activationStoreProvider,
        phoneNumberTransformerFactoryProvider, com.mirodor.flagship.core.factories.NameValidator::new,
        com.mirodor.flagship.core.factories.EmailValidator::new, remoteConfigRepositoryProvider,
        accountInfoTransformerFactoryProvider, PaymentAdapter_Factory.create(), orderRepositoryProvider,
        signupConfigProvider, configSourceProvider, contextProvider).get());
    // Built the same way, with new status and email pollers per get() and the ClipboardManager
    // fetched from the Application.
    map.put(com.mirodor.flagship.account.ui.AccountViewModel2.class, () -> com.mirodor.flagship.account.ui.AccountLandingViewModelFactory.create(
        accountRepositoryProvider, paymentApiProvider, stringSourceProvider,
        () -> new account.impl.AccountStatusPollerImpl(accountRepositoryProvider.get()), serviceConfigProvider,
        com.mirodor.flagship.account.model.DefaultAccountLandingHomeServiceStatusMapper::new, activityTokenSourceProvider,
        java.text.NumberFormat::getCurrencyInstance, paymentTypeTextFactoryProvider, remoteConfigRepositoryProvider,
        this::dropInHelper, () -> new account.impl.EmailVerificationPollerImpl(accountRepositoryProvider.get()),
        signOutManagerProvider,
        () -> (android.content.ClipboardManager) applicationProvider.get().getSystemService(Context.CLIPBOARD_SERVICE),
        accountInfoTransformerFactoryProvider, com.mirodor.flagship.core.factories.EmailValidator::new,
        com.mirodor.flagship.core.factories.NameValidator::new, referralServiceProvider, contextProvider).get());

    // endregion

    // region view models: shop

    Provider<app.payment.dropin.DropInHelper> shopDropIn = this::dropInHelper;
    // A new PaymentTypeTextFactory per get(), built directly rather than through
    // paymentTypeTextFactoryProvider.
    Provider<com.mirodor.flagship.payment.ui.PaymentTypeTextFactory> shopPaymentTexts =
        () -> new com.mirodor.flagship.payment.ui.PaymentTypeTextFactory(applicationProvider.get());
    // The shop entries put each factory object itself into the map through a raw cast, so the
    // factory's get() builds the ViewModel.
    map.put(com.mirodor.flagship.shop.landing.ProspectiveShoppingLandingViewModel.class, (Provider)
        com.mirodor.flagship.shop.landing.LandingFactory.create(nafFlowServiceProvider, shopDropIn,
            omniscriptNavigatorProvider, landingActivityNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.landing.ShopLandingViewModel.class, (Provider)
        com.mirodor.flagship.shop.landing.LandingStateFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.devicegridwall.DeviceGridwallViewModel.class, (Provider)
        com.mirodor.flagship.shop.devicegridwall.TradeFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider,
            () -> sharedPreferencesModule.getNavCartIconModulePreferences(applicationProvider.get()), contextProvider));
    map.put(com.mirodor.flagship.shop.motiondevicegridwall.MotionDeviceGridwallViewModel.class, (Provider)
        com.mirodor.flagship.shop.motiondevicegridwall.GridWallFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.devicepdp.DeviceFlowViewModel.class, (Provider)
        com.mirodor.flagship.shop.devicepdp.DevicePdpFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.unifiedcompatibilitychecker.DeviceFlowViewModel.class, (Provider)
        com.mirodor.flagship.shop.unifiedcompatibilitychecker.DeviceFactory.create(nafFlowServiceProvider,
            deviceInfoServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.flow.ShopFlowViewModel.class, (Provider)
        com.mirodor.flagship.shop.flow.ShopViewFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.flow2.FlowViewModel.class, (Provider)
        com.mirodor.flagship.shop.flow2.CompatibilityFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.flow3.FlowViewModel.class, (Provider)
        com.mirodor.flagship.shop.flow3.StatusFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(cart.ui.CartViewModel.class, (Provider)
        cart.ui.SessionFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, accountRepositoryProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.signin.SignInViewModel.class, (Provider)
        com.mirodor.flagship.shop.signin.SummaryFactory.create(accountRepositoryProvider, engagementListenerProvider,
            nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.registration.RegistrationViewModel.class, (Provider)
        com.mirodor.flagship.shop.registration.ShopScreenFactory.create(accountRepositoryProvider,
            com.mirodor.flagship.core.factories.PasswordValidator::new, serviceConfigProvider, settingsStoreProvider,
            remoteConfigRepositoryProvider, com.mirodor.flagship.core.factories.NameValidator::new,
            com.mirodor.flagship.core.factories.EmailValidator::new, analyticsTrackerProvider,
            nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.phonezip.CheckoutViewModel.class, (Provider)
        com.mirodor.flagship.shop.phonezip.PortFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.phonezip.PhoneZipViewModel.class, (Provider)
        com.mirodor.flagship.shop.phonezip.ContextRepositoryFactory.create(contextProvider, nafFlowServiceProvider));
    map.put(com.mirodor.flagship.shop.address.ShippingAddressViewModel.class, (Provider)
        com.mirodor.flagship.shop.address.WishlistFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider,
            remoteConfigRepositoryProvider, accountRepositoryProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.choice.InsuranceFlowViewModel.class, (Provider)
        com.mirodor.flagship.shop.choice.OffersFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.page.PaymentViewModel.class, (Provider)
        com.mirodor.flagship.shop.page.PaymentViewFactory.create(nafFlowServiceProvider, shopDropIn, shopPaymentTexts,
            omniscriptNavigatorProvider, paymentApiProvider, contextProvider));
    // Builds its own reporter factory over paymentApiProvider rather than using
    // activityTokenSourceProvider.
    map.put(com.mirodor.flagship.shop.paymentflow.PaymentViewModel.class, (Provider)
        com.mirodor.flagship.shop.paymentflow.CardFactory.create(nafFlowServiceProvider, shopDropIn,
            (Provider) app.payment.dropin.PaymentReporterFactory.create(paymentApiProvider), shopPaymentTexts,
            omniscriptNavigatorProvider, paymentApiProvider, contextProvider));
    map.put(com.mirodor.flagship.core.ui.ActivityViewModel.class, (Provider)
        com.mirodor.flagship.core.ui.PaymentViewFactory.create(shopDropIn, shopPaymentTexts, paymentApiProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.confirmation.LandingViewModel.class, (Provider)
        com.mirodor.flagship.shop.confirmation.FinancingFactory.create(nafFlowServiceProvider, landingIntentProvider,
            omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.atomic.CtaViewModel.class, (Provider)
        com.mirodor.flagship.shop.atomic.ReviewsFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.accountcreated.FlowViewModel.class, (Provider)
        com.mirodor.flagship.shop.accountcreated.CheckoutFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.switchscreen.SwitchScreenViewModel.class, (Provider)
        com.mirodor.flagship.shop.switchscreen.SwitchScreenFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.shop.OmniscriptLandingViewModel.class, (Provider)
        com.mirodor.flagship.shop.ShopFactory.create(landingIntentProvider, accountRepositoryProvider, contextProvider));
    map.put(app.factory.FlowViewModel.class, (Provider) app.factory.CoreServiceFactory.create(contextProvider,
        analyticsTrackerProvider, nafFlowServiceProvider, omniscriptNavigatorProvider, serviceConfigProvider, sessionActionsProvider));
    map.put(com.mirodor.flagship.servicesignup.general.ui.CarrierListViewModel.class, (Provider)
        com.mirodor.flagship.servicesignup.general.ui.SetupViewModelProvider.create(deviceInfoServiceProvider, contextProvider));
    // A StoreFactory made for this entry over the app-content preferences, separate from the
    // config loader's store.
    map.put(com.mirodor.flagship.servicesignup.general.ui.DeviceSwapViewModel.class, (Provider)
        com.mirodor.flagship.servicesignup.general.ui.AddressSuggestionProvider.create(
            (Provider) StoreFactory.create(appContentPreferencesProvider, applicationProvider),
            (Provider) remoteConfigRepositoryProvider, nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(app.flow.YahooTabViewModel.class, (Provider)
        app.flow.FlowViewModelFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.core.ui.dialog.ModalDialogViewModel.class, (Provider)
        com.mirodor.flagship.core.ui.dialog.ScreenPresenterFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));
    map.put(com.mirodor.flagship.core.ui.dialog.PromptDialogViewModel.class, (Provider)
        com.mirodor.flagship.core.ui.dialog.LoaderPresenterFactory.create(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider));

    // endregion

    // region view models: signup
    map.put(com.mirodor.flagship.servicesignup.general.ui.CartStatusViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.CartStatusViewModel_Factory.create(
        cartRepositoryProvider, () -> new c.r.h.s.compat.factory.ConfigContract() { }, remoteConfigRepositoryProvider,
        (Provider) c.r.h.s.compat.factory.ProviderFactory.create(stringSourceProvider, remoteConfigRepositoryProvider),
        omniscriptNavigatorProvider, contextProvider).get());
    // toggleStoreProvider hands this model the toggles singleton as a ToggleStore.
    map.put(com.mirodor.flagship.servicesignup.general.ui.DeviceStrategyViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.DeviceStrategyViewModel_Factory.create(
        cartRepositoryProvider, firebaseAuthProvider, toggleStoreProvider, configSourceProvider, cartStoreProvider,
        accountRepositoryProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.general.ui.ShippingAddressEntryViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.ShippingAddressEntryViewModel_Factory.create(
        accountRepositoryProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.general.ui.ServiceAddressEntryViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.ServiceAddressEntryViewModel_Factory.create(
        accountRepositoryProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.general.ui.SetupPaymentViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.DeviceSetupPresenterProvider.create(
        paymentApiProvider, settingsStoreProvider, remoteConfigRepositoryProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.general.ui.AutopayViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.DeviceSetupProvider.create(
        paymentApiProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.general.ui.AddressesPaymentViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.AddressesPaymentViewModel_Factory.create(
        serviceConfigProvider, paymentApiProvider, cartRepositoryProvider, accountRepositoryProvider,
        () -> new com.mirodor.flagship.account.ui.AddressSummaryFormatterFactory(applicationProvider.get()),
        () -> new com.mirodor.flagship.payment.ui.PaymentTypeTextFactory(applicationProvider.get()),
        remoteConfigRepositoryProvider, activityTokenSourceProvider, stateStoreProvider,
        cartProductsRepositoryProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.general.ui.HomeNavigationViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.HomeNavigationViewModel_Factory.create(
        landingActivityNavigatorProvider, contextProvider).get());
    // An anonymous ConfigContract with no overrides is made on each get().
    map.put(com.mirodor.flagship.servicesignup.general.ui.LandingViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.LandingViewModel_Factory.create(
        () -> new c.r.h.s.compat.factory.ConfigContract() { }, remoteConfigRepositoryProvider, firebaseAuthProvider,
        accountRepositoryProvider, cartStoreProvider, configSourceProvider, cartRepositoryProvider,
        cartProductsRepositoryProvider, landingActivityNavigatorProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.general.ui.SingleFaqViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.SingleFaqViewModel_Factory.create(
        serviceConfigProvider, faqTopicsSourceProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.general.ui.PlatformSelectionViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.DeviceCheckStateProvider.create(
        deviceInfoServiceProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.general.ui.DeviceCheckViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.AddressEntryProvider.create(
        deviceInfoServiceProvider, toggleStoreProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.general.ui.ImeiEntryViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.DeviceCheckPresenterProvider.create(
        deviceInfoServiceProvider, remoteConfigRepositoryProvider, serviceConfigProvider, configSourceProvider,
        contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityViewModel_Factory.create(
        deviceInfoServiceProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.newnumber.ui.ZipCodeEntryViewModel.class, () -> com.mirodor.flagship.servicesignup.newnumber.ui.ZipCodeEntryViewModelFactory.create(
        contextProvider, numberLookupDataSourceProvider).get());
    map.put(com.mirodor.flagship.servicesignup.newnumber.ui.NewNumberViewModel.class, () -> com.mirodor.flagship.servicesignup.newnumber.ui.NewNumberPickerViewModelFactory.create(
        cartProductsRepositoryProvider, numberLookupDataSourceProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.newnumber.ui.SubmitOrderViewModel.class, () -> com.mirodor.flagship.servicesignup.newnumber.ui.NewNumberConfirmationViewModelFactory.create(
        activityTokenSourceProvider, accountRepositoryProvider, cartRepositoryProvider, cartProductsRepositoryProvider,
        contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberEntryViewModel.class, () -> com.mirodor.flagship.servicesignup.portnumber.ui.PortOverviewPresenterFactory.create(
        portNumberDataSourceProvider, contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.portnumber.ui.SubmitOrderViewModel.class, () -> com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberViewModelFactory.create(
        () -> new com.mirodor.flagship.account.ui.PhoneNumberTransformerFactory(applicationProvider.get()),
        activityTokenSourceProvider, accountRepositoryProvider, cartRepositoryProvider, cartProductsRepositoryProvider,
        contextProvider).get());
    map.put(com.mirodor.flagship.order.ui.OrderHistoryViewModel.class, () -> com.mirodor.flagship.order.ui.OrderPresenterFactory.create(
        orderRepositoryProvider, contextProvider).get());
    map.put(com.mirodor.flagship.order.ui.OrderViewModel.class, () -> com.mirodor.flagship.order.ui.OrderTrackerFactory.create(
        orderRepositoryProvider, serviceConfigProvider, contextProvider).get());
    // The raw casts fit the account and order providers to the factory's parameter types.
    map.put(app.device.upgrade.MyDeviceViewModel.class, () -> app.device.upgrade.ConditionScreenFactory.create(
        contextProvider, (Provider) accountRepositoryProvider, remoteConfigRepositoryProvider, accountManager2Provider,
        (Provider) orderRepositoryProvider, serviceConfigProvider).get());
    // The condition data source and its remote repository are built for each ViewModel, over the
    // device-config service.
    map.put(app.device.upgrade.DeviceConditionViewModel.class, () -> app.device.upgrade.ConditionStoreFactory.create(
        nafFlowServiceProvider, (Provider) app.device.condition.source.ConditionDataSourceFactory.create(
            (Provider) app.device.condition.remote.ConditionRepositoryFactory.create(
                () -> telemetryModule.provideDeviceConfigService(retrofitProvider.get()), configSourceProvider)),
        contextProvider).get());

    // endregion

    // region view models: pay
    map.put(com.mirodor.flagship.payment.ui.PaymentHistoryViewModel.class, () -> com.mirodor.flagship.payment.ui.PaymentHistoryPresenterFactory.create(
        paymentApiProvider, remoteConfigRepositoryProvider, contextProvider).get());
    map.put(com.mirodor.flagship.payment.ui.PaymentViewModel.class, () -> com.mirodor.flagship.payment.ui.PaymentMethodPresenterFactory.create(
        paymentApiProvider, contextProvider).get());
    map.put(com.mirodor.flagship.payment.ui.RemovePaymentMethodViewModel.class, () -> com.mirodor.flagship.payment.ui.PaymentOptionsPresenterFactory.create(
        paymentApiProvider, accountRepositoryProvider, contextProvider).get());
    map.put(com.mirodor.flagship.payment.ui.StatementViewModel.class, () -> com.mirodor.flagship.payment.ui.PaymentSheetFactory.create(
        statementBuilderFactoryProvider, serviceConfigProvider, paymentApiProvider, contextProvider).get());
    map.put(com.mirodor.flagship.payment.ui.StatementDetailsViewModel.class, () -> com.mirodor.flagship.payment.ui.PaymentMethodStoreFactory.create(
        paymentApiProvider, serviceConfigProvider, contextProvider).get());
    map.put(com.mirodor.flagship.payment.ui.PaymentSummaryPresenter.class, () -> com.mirodor.flagship.payment.ui.PaymentSummaryPresenterFactory.create(
        serviceConfigProvider, numberFormatProvider, contextProvider).get());
    // Both ICE startup view models take the inactive-auth preferences provider along with the
    // flow, navigator and account bindings.
    map.put(com.mirodor.flagship.ice.ui.StartupViewModel.class, () -> com.mirodor.flagship.ice.ui.IcePreferencesController_Factory.create(
        nafFlowServiceProvider, omniscriptNavigatorProvider, accountRepositoryProvider, inactiveAuthPreferencesProvider, contextProvider).get());
    map.put(com.mirodor.flagship.ice.ui.ActivateStartupViewModel.class, () -> com.mirodor.flagship.ice.ui.IceViewModel_Factory.create(
        nafFlowServiceProvider, omniscriptNavigatorProvider, accountRepositoryProvider, inactiveAuthPreferencesProvider, contextProvider).get());
    map.put(com.mirodor.flagship.ice.ui.EmailVerificationViewModel.class, () -> com.mirodor.flagship.ice.ui.IceStateHolder_Factory.create(
        nafFlowServiceProvider, omniscriptNavigatorProvider, accountRepositoryProvider, contextProvider).get());
    map.put(com.mirodor.flagship.ice.ui.FlowViewModel.class, () -> com.mirodor.flagship.ice.ui.IceSessionHandler_Factory.create(
        nafFlowServiceProvider, landingIntentProvider, omniscriptNavigatorProvider, contextProvider).get());
    map.put(com.mirodor.flagship.ice.ui.ShortCodeViewModel.class, () -> com.mirodor.flagship.ice.ui.IceNavigator_Factory.create(
        contextProvider, shortCodeRepositoryProvider, omniscriptNavigatorProvider, nafFlowServiceProvider).get());
    map.put(com.mirodor.flagship.ice.ui.PaymenErrorScreenViewModel.class, () -> com.mirodor.flagship.ice.ui.IceScreenPresenter_Factory.create(
        nafFlowServiceProvider, this::dropInHelper, paymentTypeTextFactoryProvider, omniscriptNavigatorProvider,
        paymentApiProvider, activityTokenSourceProvider, accountRepositoryProvider, (Provider) cartProductsRepositoryProvider,
        contextProvider).get());
    map.put(com.mirodor.flagship.servicesignup.general.ui.CancelOrderViewModel.class, () -> com.mirodor.flagship.servicesignup.general.ui.CancelOrderViewModel_Factory.create(
        nafFlowServiceProvider, contextProvider).get());
    map.put(com.mirodor.flagship.care.ui.CareOverviewViewModel.class, () -> com.mirodor.flagship.care.ui.CareFragmentFactory.create(
        chatLauncherProvider, remoteConfigRepositoryProvider, chatRepositoryProvider, accountRepositoryProvider,
        serviceConfigProvider, configSourceProvider, signupConfigProvider, contextProvider).get());
    map.put(com.mirodor.flagship.care.ui.FaqViewModel2.class, () -> com.mirodor.flagship.care.ui.CareRepositoryFactory.create(
        faqTopicsSourceProvider, contextProvider).get());
    // FaqViewModel needs only the Context.
    map.put(com.mirodor.flagship.care.ui.FaqViewModel.class, () -> com.mirodor.flagship.care.ui.CareNoArgFactory.create(contextProvider).get());
    map.put(com.mirodor.flagship.care.ui.FeedbackViewModel.class, () -> com.mirodor.flagship.care.ui.CareAssistantFactory.create(
        feedbackSubmitterProvider, contextProvider).get());
    map.put(com.mirodor.flagship.care.ui.AppInfoViewModel.class, () -> com.mirodor.flagship.care.ui.CareScreenFactory.create(
        serviceConfigProvider, contextProvider).get());
    // The dev options view model gets the inactive-auth preferences provider, the same one the
    // session actions take, so storeSessionTokens writes into the preferences that provider
    // returns.
    map.put(com.mirodor.flagship.care.ui.SessionPrefsViewModel.class, () -> com.mirodor.flagship.care.ui.CareProviderFactory.create(
        serviceConfigProvider, signOutManagerProvider, nafFlowServiceProvider, omniscriptNavigatorProvider,
        remoteConfigRepositoryProvider, inactiveAuthPreferencesProvider, contextProvider).get());
    map.put(com.mirodor.flagship.payment.ui.accesscode.CashPaymentViewModel.class, () -> com.mirodor.flagship.payment.ui.accesscode.PaymentViewFactory.create(
        paymentLocationsApiProvider, serviceConfigProvider, numberFormatProvider, contextProvider).get());
    map.put(com.mirodor.flagship.salesforce.ui.KnowledgeArticleViewModel.class, () -> com.mirodor.flagship.salesforce.ui.KnowledgeSessionProvider.create(
        applicationProvider, signupConfigProvider, knowledgeConfigFactoryProvider, contextProvider).get());

    // endregion

    // region view models: core
    map.put(com.mirodor.flagship.core.cancelservice.CancelServiceViewModel.class, () -> com.mirodor.flagship.core.cancelservice.ChatManagerFactory.create(
        (Provider) com.mirodor.flagship.core.cancelservice.repository.CancelServiceFactory.create(
            (Provider) com.mirodor.flagship.core.cancelservice.endpoints.CancelServiceRepositoryFactory.create(
                () -> telemetryModule.provideBaseService(retrofitProvider.get()), configSourceProvider),
            com.mirodor.flagship.core.service.model.ServiceCancelAdaptersFactory.getInstance()),
        serviceConfigProvider, contextProvider).get());
    // The SSL error delegate gets a constructor reference that makes a new canceller on each
    // get().
    map.put(com.mirodor.flagship.core.ui.SslErrorDelegate.class, () -> com.mirodor.flagship.core.ui.ModuleFactory.create(
        com.mirodor.flagship.core.ssl.SslErrorCanceller::new, contextProvider).get());
    map.put(com.mirodor.flagship.core.group.ui.GroupMembersSendViewModel.class, () -> com.mirodor.flagship.core.group.ui.GroupMembersSendViewModelFactory.create(groupClientProvider, contextProvider).get());
    map.put(com.mirodor.flagship.core.group.ui.GroupCancelRequestViewModel.class, () -> com.mirodor.flagship.core.group.ui.CancelRequestFactory.create(groupClientProvider, contextProvider).get());
    map.put(com.mirodor.flagship.core.group.ui.GroupRequestViewModel.class, () -> com.mirodor.flagship.core.group.ui.GroupRequestViewModelFactory.create(groupClientProvider, numberFormatProvider, contextProvider).get());
    map.put(com.mirodor.flagship.core.group.ui.GroupThankViewModel.class, () -> com.mirodor.flagship.core.group.ui.GroupThankViewModelFactory.create(groupClientProvider, contextProvider).get());
    map.put(com.mirodor.flagship.core.group.ui.GroupPaymentViewModel.class, () -> com.mirodor.flagship.core.group.ui.GroupPaymentViewModelFactory.create(
        paymentApiProvider, activityTokenSourceProvider, paymentTypeTextFactoryProvider, this::dropInHelper, groupClientProvider, contextProvider).get());
    map.put(com.mirodor.flagship.core.group.ui.GivingHelpDeclineViewModel.class, () -> {
      // Built directly and given the Context in the same way withContext does.
      com.mirodor.flagship.core.group.ui.GivingHelpDeclineViewModel viewModel = new com.mirodor.flagship.core.group.ui.GivingHelpDeclineViewModel(groupClientProvider.get());
      com.mirodor.flagship.core.util.ContextInjector.injectContext(viewModel, contextProvider.get());
      return viewModel;
    });

    // endregion

    return map;
  }

  /** The fields every screen inherits from BaseActivity and its base. */
  private void injectBaseActivity(BaseActivity instance) {
    // Most fields get a value now. The session timeout checker, the sign-out manager and the three
    // trackers are DoubleCheck.lazy, each built on first use and then kept by that screen. For the
    // first activity injected, these get() calls build the ServiceConfig and biometric singletons
    // and the engagement listener.
    instance.environmentRepository = serviceConfigProvider.get();
    instance.connectivityManager = connectivityManagerProvider.get();
    instance.knowledgeUi = knowledgeArticleViewProvider.get();
    instance.swrveEventManager = engagementListenerProvider.get();
    instance.inactiveAuthController = DoubleCheck.lazy(sessionTimeoutCheckerProvider);
    instance.signoutManager = DoubleCheck.lazy(signOutManagerProvider);
    instance.biometricAuthRepository = biometricHelperProvider.get();
    // screenViewModelFactory is the base's field. Many entries also set their own viewModelFactory
    // to a value from the same provider.
    instance.screenViewModelFactory = viewModelFactoryProvider.get();
    PresenterInjector.injectAnalyticsTracker(instance, DoubleCheck.lazy(analyticsTrackerProvider));
    PresenterInjector.injectTealiumFormTracker(instance, DoubleCheck.lazy(tealiumFormTrackerProvider));
    PresenterInjector.injectActivityPageTracker(instance, DoubleCheck.lazy(activityPageTrackerProvider));
  }

  /**
   * Setters return the builder so calls can be chained. A second call replaces the earlier module,
   * and passing null clears it, so build() will either reject it or default it.
   */
  public static final class Builder {
    private AppContextProvider appModule;

    private ProvidersModule mapModule;

    private NetworkModule telemetryModule;

    /**
     * Private, so builder() is the only way to get one.
     */
    private Builder() {
    }

    public Builder appModule(AppContextProvider appModule) {
      this.appModule = appModule;
      return this;
    }

    public Builder mapModule(ProvidersModule mapModule) {
      this.mapModule = mapModule;
      return this;
    }

    public Builder telemetryModule(NetworkModule telemetryModule) {
      this.telemetryModule = telemetryModule;
      return this;
    }

    /** The application module has no default; the other two are built when not given. */
    public VmApplicationComponent build() {
      if (appModule == null) {
        // The message is the canonical class name followed by " must be set".
        throw new IllegalStateException(AppContextProvider.class.getCanonicalName() + " must be set");
      }
      if (mapModule == null) {
        this.mapModule = new ProvidersModule();
      }
      if (telemetryModule == null) {
        this.telemetryModule = new NetworkModule();
      }
      // The constructor copies the modules and runs initialize(), so the returned component is
      // ready for injectVmApplication.
      return new DaggerApplicationComponent(this);
    }
  }

  private final class SplashActivityInjectorBuilder extends SplashActivityInjector.SplashActivityInjectorBuilder {
    /**
     * seedInstance ignores the activity; the injector reads everything it sets from the component,
     * not from a seeded value.
     */
    @Override
    public void seedInstance(SplashActivity instance) {
    }

    @Override
    public SplashActivityInjector build() {
      // A new injector per build; it holds no state of its own.
      return new SplashActivityInjectorImpl();
    }
  }

  private final class SplashActivityInjectorImpl implements SplashActivityInjector {
    @Override
    public void inject(SplashActivity instance) {
      // The same steps as the lambda entries: the inherited fields first, then the screen's own
      // view model factory.
      injectBaseActivity(instance);
      instance.viewModelFactory = viewModelFactoryProvider.get();
    }
  }
}
