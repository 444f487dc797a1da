/*
 * Drives the device upgrade screens through two streams. submitStateLive gets DeviceConditionState
 * updates from coroutine calls that fetch or submit device conditions. uiStateLive gets NAF flow
 * responses for the upgrade grid from an Rx chain. Each call first emits a loading state, then one
 * success or error value. Fetch failures are sorted by customer status, so some error responses
 * reach the UI as conditions data rather than as an error.
 */
package app.device.upgrade

import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.device.condition.source.ConditionDataSource
import app.cart.NafErrorMapper.toResponse
import com.mirodor.flagship.core.model.ApigeeError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.NafResponseUIModel
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.device.model.ConditionStatus
import com.mirodor.flagship.device.model.DeviceConditionsData
import com.mirodor.flagship.device.model.Detail
import com.mirodor.flagship.device.model.Fault
import com.mirodor.flagship.device.model.SubmitConditionsRequest
import com.mirodor.flagship.flow.repository.NAFFlowService
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class DeviceConditionViewModel(
    private val flowRepository: NAFFlowService,
    private val deviceConditionRepository: ConditionDataSource
) : BaseViewModel() {

    /**
     * Fed by the Rx chain in loadDeviceUpgradeGrid, which subscribes it directly as the observer.
     */
    private val uiState = ConsumableLiveData<NafResponseUIModel>()
    val uiStateLive: LiveData<NafResponseUIModel> = uiState

    private val submitState = ConsumableLiveData<DeviceConditionState>()
    val submitStateLive: LiveData<DeviceConditionState> = submitState

    /**
     * Turns an error response into a DeviceConditionsData whose fault copies the fault string and
     * user message, plus the error code mapped to a ConditionStatus. A null error still yields an
     * object, with all three built from nulls.
     */
    private fun buildConditionFromError(apigeeError: ApigeeError?): DeviceConditionsData {
        val conditionsData = DeviceConditionsData()
        val faultMessage = apigeeError?.faultString
        val userErrorMessage = apigeeError?.userErrorMessage
        val detail = Detail(
            errorcode = ConditionStatus.findByStatus(apigeeError?.detail?.errorCode)
        )

        conditionsData.fault = Fault(
            faultstring = faultMessage,
            userErrorMessage = userErrorMessage,
            detail = detail
        )
        return conditionsData
    }

    fun fetchDeviceCondition() {
        ioScope.launch {
            // Loading is emitted before the await, so observers see it even if the call fails
            // right away.
            submitState.accept(DeviceConditionState.Loading)
            try {
                val deviceConditionDeferred = deviceConditionRepository.fetchConditions()
                val deviceCondition = deviceConditionDeferred.await()
                submitState.accept(DeviceConditionState.Success(deviceCondition))
            } catch (e: Exception) {
                Timber.e(e, "Error getting device condition")
                val error = toResponse(e)
                val errorCode = error.apigeeError?.detail?.errorCode
                // The raw error code from the parsed error response is mapped to a
                // ConditionStatus, which decides how the failure is reported below.
                val conditionStatus = ConditionStatus.findByStatus(
                    errorCode
                )
                val conditionResponse = buildConditionFromError(error.apigeeError)

                // Terminated, suspended and paused customers get SuccessOther with the rebuilt
                // conditions; for example, a paused code yields a fault whose detail errorcode is
                // CUSTOMERSTATEPAUSED. Any other status, including an unmapped one, falls through
                // to Error.
                when {
                    conditionStatus == ConditionStatus.CUSTOMERSTATETERMINATED -> {
                        submitState.accept(DeviceConditionState.SuccessOther(conditionResponse))
                    }
                    conditionStatus == ConditionStatus.CUSTOMERSTATESUSPENDED -> {
                        submitState.accept(DeviceConditionState.SuccessOther(conditionResponse))
                    }
                    conditionStatus == ConditionStatus.CUSTOMERSTATEPAUSED -> {
                        submitState.accept(DeviceConditionState.SuccessOther(conditionResponse))
                    }
                    else -> {
                        submitState.accept(DeviceConditionState.Error(e.toApiError().toGeneralError()))
                    }
                }
            }
        }
    }

    fun loadDeviceUpgradeGrid(
        os: String,
        make: String,
        model: String
    ) {
        // Builds an endpoint action for the upgrade grid, with the device os, make and model as
        // request params.
        val action = NAFAction()
        action.destination = "/deviceupgrade/grid"
        action.type = NAFActionType.ENDPOINT
        action.params = mutableMapOf(
            "os" to os,
            "make" to make,
            "model" to model
        )

        // Loading is emitted first via startWith, and a success is wrapped in Success. After
        // logging, onErrorReturn turns any failure into a single Error value, so uiState receives
        // an error model instead of an onError.
        val navigator = flowRepository.handleAction(action, NAFResponse())
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<NafResponseUIModel> { NafResponseUIModel.Success(it) }
            .startWith(NafResponseUIModel.Loading)
            .doOnError { Timber.e(it, "Error hitting groups endpoint") }
            .onErrorReturn { NafResponseUIModel.Error(FlowUtils.toGeneralError(it, appContext)) }
            .subscribe(uiState)

        // Added to disposables so it can be disposed together with the view model's other
        // subscriptions.
        navigator.addTo(disposables)
    }

    fun submitDeviceConditionStatus(
        deviceConditionData: SubmitConditionsRequest
    ) {
        ioScope.launch {
            submitState.accept(DeviceConditionState.Loading)
            try {
                val deviceConditionDeferred = deviceConditionRepository.submitConditions(deviceConditionData)
                val deviceCondition = deviceConditionDeferred.await()
                submitState.accept(DeviceConditionState.SuccessSubmitRequest(deviceCondition))
            } catch (e: Exception) {
                Timber.e(e, "Error getting device condition submit response")
                // Unlike fetchDeviceCondition, submit failures are not sorted by customer status;
                // every exception becomes Error.
                submitState.accept(DeviceConditionState.Error(e.toApiError().toGeneralError()))
            }
        }
    }

}
