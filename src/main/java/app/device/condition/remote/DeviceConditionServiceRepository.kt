/*
 * Forwards condition fetches and submissions to the Retrofit service, adding to every request the
 * app id taken from the native app config section.
 */
package app.device.condition.remote

import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.device.model.ConditionDetails
import com.mirodor.flagship.device.model.DeviceConditionsData
import com.mirodor.flagship.device.model.SubmitConditionsRequest
import io.reactivex.Single

class DeviceConditionServiceRepository(
    private val service: ConditionRetrofitService,
    appConfigRepository: ConfigSource
) : ConditionApi {

    /**
     * Read once when the repository is built, so every request from this instance sends that same
     * value.
     */
    private val appId: String = appConfigRepository.getConfigForType(AppConfigSection.NativeApp)

    override fun fetchConditions(): Single<DeviceConditionsData> {
        return service.fetchConditions(appId)
    }

    override fun submitConditions(request: SubmitConditionsRequest): Single<ConditionDetails> {
        return service.submitConditions(appId, request)
    }
}
