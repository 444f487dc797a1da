/*
 * Checks whether a device, identified by an IMEI, can use the service and publishes the outcome as
 * DeviceSetupResult values. checkDeviceCompatibility builds one request through DeviceInfoService
 * and turns it into a stream that first emits Dismissed, then either Success or Error. Every
 * emission goes into a single ConsumableLiveData, which both uiModel and getDeviceSetupResult
 * expose. The other methods read remote feature toggles, the app version and config readiness each
 * time they are called, with no caching here.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.lifecycle.LiveData
import c.r.h.s.compat.device.DeviceInfoService
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.trimmedString
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import io.reactivex.functions.Consumer
import timber.log.Timber

class ImeiEntryViewModel(
    private val deviceRepository: DeviceInfoService,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val environmentRepository: ServiceConfig,
    private val appConfigRepository: ConfigSource
) : BaseViewModel() {

    /**
     * Every request writes here, and uiModel is the same object typed as read-only, so only this
     * class can emit.
     */
    private val mutableUiModel = ConsumableLiveData<DeviceSetupResult>()
    val uiModel: LiveData<DeviceSetupResult> = mutableUiModel

    companion object {
        private val CompatibilityErrorLogger = Consumer<Throwable> {
            Timber.e(it, "Error checking device compatibility")
        }
    }

    /**
     * The trimmed IMEI is both sent in the request and carried in the Success or Error result, so
     * the screen sees the value that was actually checked.
     */
    fun checkDeviceCompatibility(imei: String) {
        val trimmedImei = imei.trimmedString()

        // Only the IMEI is given; the other inputs keep their defaults
        val compatibilityCheck = deviceRepository.getCompatibilityResponse(DeviceCompatibilityCheckUserInput(deviceId = trimmedImei))
            .doOnSuccess {
                Timber.d("Compatibility check result = ${it.deviceCompatabilityState}, message = ${it.message}")
                it.compatibilityUrl = environmentRepository.getVersion()
            }
            .map { DeviceSetupResult.Success(it, trimmedImei) as DeviceSetupResult }
            .toObservable()
            .startWith(DeviceSetupResult.Dismissed)
        // Logging runs before onErrorReturn, so a failure is recorded before it becomes an Error
        // result; the stream then ends normally, and its subscription is kept in disposables.
        compatibilityCheck.runInBackgroundObservable(sessionManager)
            .doOnError(CompatibilityErrorLogger)
            .onErrorReturn { DeviceSetupResult.Error(ApiErrors.toApiError(it).toGeneralError(), trimmedImei) }
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }

    fun getDeviceSetupResult(): LiveData<DeviceSetupResult> = uiModel

    fun submitImei(imei: String) = checkDeviceCompatibility(imei)

    fun getAppVersion() = environmentRepository.getVersion()

    fun isCompatibilityCheckSkipped() =
        remoteConfigRepository.isEnabled(FeatureToggle.COMPATIBILITY_CHECK_SKIP)

    fun isConfigReady() = appConfigRepository.isConfigReady()

    fun isNotCompatibleFlowEnabled() = remoteConfigRepository.isEnabled(FeatureToggle.NATIVE_SHOP_UPPER_FUNNEL)

    fun isSalesforceFaqEnabled() = remoteConfigRepository.isEnabled(FeatureToggle.SALESFORCE_FAQ)
}
