/*
 * Runs app startup work and publishes each resulting state to a consumable LiveData. One pipeline
 * installs the security provider. The other downloads the environment config, checks the version,
 * refreshes the token and loads the app config, strictly in that order. Both pipelines emit
 * Loading first and turn any failure into an error state, so observers get a final state instead
 * of an exception. Each starting call clears the shared disposables first, which cancels any
 * pipeline still running, so only the most recent one delivers states.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.VmApplication
import com.mirodor.flagship.core.appconfig.local.ConfigLoader
import com.mirodor.flagship.core.auth.session.SessionActions
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.security.repository.ProviderInstallException
import com.mirodor.flagship.core.security.repository.SecurityProvider
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.versioning.di.VersioningStore
import com.mirodor.flagship.core.versioning.model.VersionStatus
import io.reactivex.Completable
import javax.inject.Provider
import timber.log.Timber

class AppInitializationViewModel(
    private val environmentRepository: ServiceConfig,
    private val versioningRepository: VersioningStore,
    private val securityRepository: SecurityProvider,
    private val oAuthRepository: Provider<SessionActions>,
    private val appConfigLoadRepository: Provider<ConfigLoader>
) : BaseViewModel() {

    private val uiModel = ConsumableLiveData<AppInitializationUiModel>()
    val uiModelLiveData: LiveData<AppInitializationUiModel> = uiModel

    val versionModel: VersionStatus
        get() {
            return versioningRepository.status
        }

    /**
     * Resets observers to Loading and cancels any running pipeline, so a later start begins from a
     * clean state.
     */
    fun clear() {
        uiModel.accept(AppInitializationUiModel.Loading)
        disposables.clear()
    }

    fun loadLatestEnvironmentAndVersioningValues() {
        Timber.d("[loadLatestEnvironmentAndVersioningValues]")
        disposables.clear()
        // defer delays the Provider lookup and the refresh call until the chain reaches this step,
        // so they run only after the earlier steps complete.
        val refreshTokenTask = Completable.defer { oAuthRepository.get().refreshToken() }
        val appConfigTask = Completable.defer { appConfigLoadRepository.get().loadAppConfig() }
        // Each andThen step starts only after the previous one completes, and the first failure
        // skips every later step. A doOnError placed after several steps also sees errors from
        // those earlier steps, so one failure can be logged by several handlers.
        val downloadTask = environmentRepository.completable
                .doOnError { e ->
                    Timber.w(e, "[loadLatestEnvironmentAndVersioningValues] error downloading environment file")
                }
                .andThen(versioningRepository.checkVersion())
                .andThen(refreshTokenTask)
                .doOnError { e -> Timber.w(e, "[createAccessTokenCompletable] error loading values") }
                .doOnError { e -> Timber.w(e, "[loadLatestEnvironmentAndVersioningValues] error downloading min version") }
                .andThen(appConfigTask)
                .doOnError { e -> Timber.w(e, "[loadLatestEnvironmentAndVersioningValues] error loading appconfig") }
                .hide()
                .doOnComplete { Timber.d("[loadLatestEnvironmentAndVersioningValues] using environment: ${environmentRepository.settings}") }
                .doOnComplete { VmApplication.hasLoaded = true }
                .toSingle { AppInitializationUiModel.Ready as AppInitializationUiModel }
                .toObservable()
        // Observers receive Loading first, followed by exactly one Ready or Error.
        val obs = downloadTask
                .startWith(AppInitializationUiModel.Loading as AppInitializationUiModel)

        val disposable = obs.runInBackgroundObservable(sessionManager)
                .doOnError { e ->
                    Timber.d("[loadLatestEnvironmentAndVersioningValues] using environment: ${environmentRepository.settings}")
                    Timber.e(e, "error downloading latest environment")
                }
                .onErrorReturn { e ->
                    AppInitializationUiModel.Error(ApiErrors.toApiError(e).toGeneralError())
                }
                .subscribe {
                    uiModel.accept(it)
                }
        // Registering the subscription lets clear() and later starts cancel it.
        disposable.addTo(disposables)
    }

    fun installSecurityProvider(context: Context) {
        disposables.clear()
        val disposable = securityRepository
            .provideSecurity(context)
            .toSingle { AppInitializationUiModel.ProviderInstalled as AppInitializationUiModel }
            .toObservable()
            .startWith(AppInitializationUiModel.Loading as AppInitializationUiModel)
            .onErrorReturn { e ->
                AppInitializationUiModel.ProviderInstallerError(
                    if (e is ProviderInstallException) e.errorCode else 0
                )
            }
            .subscribe { uiModel.accept(it) }
        disposable.addTo(disposables)
    }
}
