/*
 * Fetches the remote app configuration, maps it into the app's model and writes its fields into
 * SharedPreferences, where AppConfigPrefsStore reads them back. Construction first clears stale
 * versioned files and preferences, then creates the v1 cache file handles. loadAppConfig copies
 * stored app content into the message source at call time. It then returns a Completable whose
 * fetch, fallback and save steps run only once it is subscribed. Errors are logged and still
 * passed on to the subscriber.
 */
package com.mirodor.flagship.core.appconfig.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.squareup.moshi.Moshi
import com.mirodor.flagship.core.appconfig.model.AppConfigAdapters
import com.mirodor.flagship.core.appconfig.model.AppConfigResponse
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.appconfig.model.AppContent
import com.mirodor.flagship.core.appconfig.model.FeatureToggle
import com.mirodor.flagship.core.appconfig.remote.AppConfigRepository
import com.mirodor.flagship.core.cleanup.EnvironmentPreferences
import com.mirodor.flagship.core.cleanup.cleanupStaleSharedPreferences
import com.mirodor.flagship.core.cleanup.deleteStaleFiles
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.messages.LostDeviceMessageSource
import com.mirodor.flagship.core.messages.model.ImeiErrorType
import com.mirodor.flagship.core.model.VersionedSharedPref
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.getFile
import com.mirodor.flagship.core.util.subscribeOnIoCompletable
import com.mirodor.flagship.core.util.withFallbacks
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import java.io.File
import timber.log.Timber

class AppConfigRepositoryImpl(
    private val sharedPrefs: SharedPreferences,
    private val appConfigService: AppConfigRepository,
    private val environmentSwitcherConfig: EnvironmentPreferences,
    private val environmentRepository: ServiceConfig,
    private val contentRepository: LostDeviceMessageSource,
    private val appConfigAdapters: AppConfigAdapters,
    private val moshi: Moshi,
    context: Context
) : ConfigLoader {

  private val schedulers: SchedulerProvider = SchedulerProvider.getInstance()
  private val baseAppConfigFile: File
  private val baseAppContentFile: File

  /**
   * Migration runs first, with "v1" passed as the current version, before the v1 file handles are
   * created.
   */
  init {
    migrateSharedPrefs(context)
    baseAppConfigFile = context.getFile("local_apigee_appconfig_response_v1.json")
    baseAppContentFile = context.getFile("local_apigee_appcontent_response_v1.json")
  }

  private fun migrateSharedPrefs(context: Context) {
    deleteStaleFiles(context, "local_apigee_appconfig_response", currentVersion = "v1")
    cleanupStaleSharedPreferences(context, prefix = VersionedSharedPref.AppConfig.prefix, currentVersion = "v1")
  }

  private fun saveAuthTokenTimeoutSeconds(value: Long) {
    sharedPrefs.edit { putLong("authTokenTimeoutSeconds", value) }
  }

  /**
   * Each entry is written in its own edit, keyed by the enum's name; an empty map writes nothing.
   */
  private fun saveEndpointPaths(endpoints: Map<AppConfigSection, String>) {
    endpoints.forEach { (key: AppConfigSection, value: String) ->
      Timber.d("[persistBasePaths] $value - key=${key.name}")
      sharedPrefs.edit { putString(key.name, value) }
    }
  }

  /**
   * Stored as a JSON array string, the same form getCarrierNames parses back with Gson.
   */
  private fun saveCarrierNames(carrierNames: List<String>) {
    sharedPrefs.edit { putString("carrierName", Gson().toJson(carrierNames)) }
  }

  private fun saveAppContent(content: AppContent) {
    contentRepository.saveMessage(ImeiErrorType.ERROR_IMEI_NOT_COMPATIBLE, content.deviceLost)
  }

  private fun saveMdnTimeoutSeconds(value: Long) {
    sharedPrefs.edit { putLong("mdnTimeoutSeconds", value) }
  }

  /**
   * In SharedPreferences, putting null removes the key, so a null template id makes
   * AppConfigPrefsStore.getConfigJson return its built-in default.
   */
  private fun saveOrderTemplateId(value: String?) {
    sharedPrefs.edit { putString("orderTemplateId", value) }
  }

  private fun saveToggles(toggleConfig: Map<FeatureToggle, String>) {
    toggleConfig.forEach { (key: FeatureToggle, value: String) ->
      Timber.d("[persistBasePaths] $value - key=${key.name}")
      sharedPrefs.edit { putString(key.name, value) }
    }
  }

  /**
   * Retrieve configuration data from Apigee and save to shared preferences
   */
  override fun loadAppConfig(): Completable {
    Timber.d("[loadAppConfig]")

    //load objects and cache to store
    val simpleJson = moshi.adapter(AppContent::class.java).fromJson(contentRepository.getKey())
    simpleJson?.let { saveAppContent(it) }

    // The fallback gets the response adapter, the cached config file and a lazy base URL. The
    // environment lookup therefore runs only if the fallback actually reads that value.
    return appConfigService.getAppConfig()
        .withFallbacks(
            moshi.adapter(AppConfigResponse::class.java), baseAppConfigFile,
            lazy { environmentSwitcherConfig.getBaseUrl(environmentRepository.environmentType) })
        .map { appConfigAdapters.deserializeToAppConfig(it) }
        .doOnSuccess { config ->
          Timber.d("[loadAppConfig] updating shared pref values")
          // These writes happen only after the response has been fetched and mapped, so a mapping
          // failure saves nothing. They run in this order, each as its own edit, so a throw
          // partway through leaves the earlier values already written and turns the load into an
          // error.
          saveAuthTokenTimeoutSeconds(config.appConfig.authTokenTimeoutSeconds)
          saveMdnTimeoutSeconds(config.appConfig.mdnTimeoutSeconds)
          saveOrderTemplateId(config.appConfig.orderTemplateId)
          saveEndpointPaths(config.appConfig.basePaths)
          saveToggles(config.toggleConfig)
          saveCarrierNames(config.appConfig.carrierName)
        }
        .ignoreElement()
        .doOnError(LoadErrorLogger)
        .subscribeOnIoCompletable(schedulers)
  }

  /**
   * A single stateless logger shared by every load; doOnError only observes, so the error still
   * reaches the subscriber.
   */
  private object LoadErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
      Timber.e(error, "[loadAppConfig] error")
    }
  }

  companion object
}
