package app.device.condition.source

import app.device.condition.remote.ConditionApi
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import com.mirodor.flagship.device.model.ConditionDetails
import com.mirodor.flagship.device.model.DeviceConditionsData
import com.mirodor.flagship.device.model.SubmitConditionsRequest
import g.a.s

class DeviceConditionCachedRepository(
    private val deviceConditionService: ConditionApi
) : ConditionDataSource {

    private val scheduler = SchedulerProvider.get()

    override fun fetchConditions(): s<DeviceConditionsData> {
        return deviceConditionService.fetchConditions().subscribeOnIoSingle(scheduler)
    }

    override fun submitConditions(request: SubmitConditionsRequest): s<ConditionDetails> {
        return deviceConditionService.submitConditions(request).subscribeOnIoSingle(scheduler)
    }
}
