package com.mirodor.flagship.core

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import analytics.core.ApiEnvironment
import analytics.core.LogLevel
import analytics.core.SdkEnvironment
import analytics.core.SnoopyAnalytics2
import com.google.android.libraries.places.api.Places
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import com.quatador.mobile.platform.phoenix.core.PhoenixInit
import com.mirodor.flagship.core.adapter.GlassboxInitializer
import com.mirodor.flagship.core.affirm.AffirmInitializer
import com.mirodor.flagship.core.analytics2.SdkInitializer
import com.mirodor.flagship.core.di.AppContextProvider
import com.mirodor.flagship.core.di.DaggerApplicationComponent
import com.mirodor.flagship.core.di.ProvidersModule
import com.mirodor.flagship.core.di.VmApplicationComponent
import com.mirodor.flagship.core.di.applyAutoInjector
import com.mirodor.flagship.core.download.FirebaseInitializer
import com.mirodor.flagship.core.lifecycle.ProcessLifecycleWatcher
import com.mirodor.flagship.core.logging.LoggingInitializer
import com.mirodor.flagship.core.network.module.NetworkModule
import com.mirodor.flagship.core.ssl.SslSessionHolder
import com.mirodor.flagship.core.swrve.SwrveInitializer
import com.mirodor.flagship.core.viewmodels.EnvironmentInitializer
import dagger.Lazy
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import net.danlew.android.joda.JodaTimeAndroid

/**
 * Builds the Dagger component and serves the activity and fragment injectors used by
 * dagger.android.
 */
open class VmApplication : Application(), HasActivityInjector, HasSupportFragmentInjector {
  lateinit var applicationComponent: VmApplicationComponent
    private set

  @Inject
  lateinit var timberConfigurator: LoggingInitializer
  @Inject
  lateinit var firebaseConfigurator: FirebaseInitializer
  @Inject
  lateinit
  var crashlyticsConfigurator: Lazy<EnvironmentInitializer>

  @Inject
  lateinit var activityInjector: DispatchingAndroidInjector<Activity>
  @Inject
  lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

  @Inject
  lateinit
  var swrveConfigurator: Lazy<SwrveInitializer>

  @Inject
  lateinit var tealiumConfigurator: Lazy<SdkInitializer>

  @Inject
  lateinit var webViewConfigurator: Lazy<SslSessionHolder>

  @Inject
  lateinit var affirmConfigurator: Lazy<AffirmInitializer>

  @Inject
  lateinit var glassboxConfigurator: Lazy<GlassboxInitializer>

  override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector
  override fun activityInjector(): AndroidInjector<Activity> = activityInjector

  override fun onCreate() {
    super.onCreate()
    // In a ProcessPhoenix restart process, onCreate stops after super.onCreate, so no component,
    // injection or analytics setup runs there.
    if (ProcessPhoenix.isPhoenixProcess(this)) {
      return
    }

    if (!shouldSkipInit()) {
      JodaTimeAndroid.init(this)
    }
    val localApplicationComponent: VmApplicationComponent = DaggerApplicationComponent
        .builder()
        .appModule(AppContextProvider(this))
        .mapModule(ProvidersModule())
        .telemetryModule(NetworkModule())
        .build()
    // Assigned whether or not shouldSkipInit() is true, so applicationComponent is always set once
    // this point is reached.
    applicationComponent = localApplicationComponent
    isInitialized = true

    if (!shouldSkipInit()) {
      // Must come first in this block: every configurator used below is a lateinit field that this
      // call sets.
      localApplicationComponent.injectVmApplication(this)
      ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleWatcher(applicationContext))
      firebaseConfigurator.initialize(this)

      FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
      timberConfigurator.init()
      // Each Lazy initializer is built only on get(), so they are created and run in exactly this
      // order.
      crashlyticsConfigurator.get().init()
      swrveConfigurator.get().initialize(this)
      tealiumConfigurator.get().initialize(this)
      webViewConfigurator.get().reset()
      affirmConfigurator.get().initialize(this)
      glassboxConfigurator.get().initialize(this)
      // Places is set up only when it isn't already initialized in this process.
      if (!Places.isInitialized()) {
        Places.initialize(applicationContext, "YOUR_PLACES_API_KEY")
      }
    }
    // Analytics is built even when shouldSkipInit() is true; location, tracking, crash reporting
    // and sessions are all switched off.
    val localSnoopyAnalytics2Builder = SnoopyAnalytics2.newBuilder(this, "YOUR_ANALYTICS_API_KEY", 1197807470)
    localSnoopyAnalytics2Builder.setAppType(SdkEnvironment.DEVELOPMENT)
    localSnoopyAnalytics2Builder.setFlavor(ApiEnvironment.DEVELOPMENT)
    localSnoopyAnalytics2Builder.setPrivacyMode(LogLevel.BASIC)
    localSnoopyAnalytics2Builder.enableLocation(false)
    localSnoopyAnalytics2Builder.enableTracking(false)
    localSnoopyAnalytics2Builder.enableCrashReporting(false)
    localSnoopyAnalytics2Builder.setDebug(false)
    localSnoopyAnalytics2Builder.enableSessions(false)
    localSnoopyAnalytics2Builder.build()
    SnoopyAnalytics2.init(this, true)
    PhoenixInit.initialize(this)
    // Runs last, after the component and analytics exist.
    applyAutoInjector()
  }

  /**
   * A subclass can return true to skip Joda setup, injection and every configurator; the injected
   * fields then stay unset.
   */
  protected open fun shouldSkipInit() = false

  companion object {
    /** Set once the environment, version check, token and app config have loaded (AppInitializationViewModel). */
    var hasLoaded = false

    /** Set once onCreate has built the component in this process; BaseActivity restarts from the splash without it. */
    var isInitialized = false

    /** Whether screens other than the splash and the deep-link entry get injected (AutoInjector). */
    var isInjectionEnabled = true
  }
}
