/*
 * Result states the device condition view model emits: loading, a submit result with nullable
 * details, two success variants wrapping conditions data, and an error.
 */
package app.device.upgrade

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.device.model.ConditionDetails
import com.mirodor.flagship.device.model.DeviceConditionsData

sealed class DeviceConditionState : MessageState() {

    object Loading : DeviceConditionState()

    data class SuccessSubmitRequest(val deviceConditionDetails: ConditionDetails?) : DeviceConditionState()

    data class Success(val deviceCondition: DeviceConditionsData) : DeviceConditionState()

    /**
     * Used when a fetch fails with a terminated, suspended or paused customer status.
     */
    data class SuccessOther(val deviceCondition: DeviceConditionsData) : DeviceConditionState()

    data class Error(val error: GeneralError = GeneralError()) : DeviceConditionState()

}
