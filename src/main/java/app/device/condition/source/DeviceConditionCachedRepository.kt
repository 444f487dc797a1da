/*
 * Wraps the condition API so that each fetch and submission Single goes through the
 * subscribeOnIoSingle helper with the shared scheduler provider before callers subscribe; results
 * pass through unchanged.
 */
package app.device.condition.source

import app.device.condition.remote.ConditionApi
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import com.mirodor.flagship.device.model.ConditionDetails
import com.mirodor.flagship.device.model.DeviceConditionsData
import com.mirodor.flagship.device.model.SubmitConditionsRequest
import io.reactivex.Single

class DeviceConditionCachedRepository(
    private val deviceConditionService: ConditionApi
) : ConditionDataSource {

    /**
     * Taken once per instance from the provider's getInstance accessor and reused by both calls.
     */
    private val scheduler = SchedulerProvider.getInstance()

    override fun fetchConditions(): Single<DeviceConditionsData> {
        return deviceConditionService.fetchConditions().subscribeOnIoSingle(scheduler)
    }

    override fun submitConditions(request: SubmitConditionsRequest): Single<ConditionDetails> {
        return deviceConditionService.submitConditions(request).subscribeOnIoSingle(scheduler)
    }
}
