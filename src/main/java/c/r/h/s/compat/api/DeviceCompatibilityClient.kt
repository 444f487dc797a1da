/*
 * Forwards both compatibility calls to the Retrofit service, passing a config value read from the
 * Device section. The check call also sends the device id, the platform's enum name, the model and
 * the carrier from the user's input.
 */
package c.r.h.s.compat.api

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckResponseDTO
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityModelCarrierListDTO
import io.reactivex.Single

internal class DeviceCompatibilityClient(
    service: CompatibilityRetrofitService,
    appConfigRepository: ConfigSource
) : CompatibilityApi {
    private val deviceApi = service
    /**
     * Read once at construction, so a config change made later is not seen by an existing client.
     */
    private val deviceConfigKey = appConfigRepository.getConfigForType(AppConfigSection.Device)

    override fun checkCompatibility(inputInfo: DeviceCompatibilityCheckUserInput): Single<DeviceCompatibilityCheckResponseDTO> {
        return deviceApi.checkDeviceCompatibility(
            deviceConfigKey,
            inputInfo.deviceId,
            inputInfo.selectedPlatform.name,
            inputInfo.selectedModel,
            inputInfo.selectedCarrier
        )
    }

    override fun loadCarrierList(): Single<DeviceCompatibilityModelCarrierListDTO> {
        return deviceApi.fetchCarrierModels(deviceConfigKey)
    }
}
