/*
 * Runs flow actions through NAFFlowService and publishes their progress as FlowState values on one
 * ConsumableLiveData. Each action method turns the Single result into a stream that first emits a
 * placeholder state, then a success or error state. Because onErrorReturn converts failures into
 * states, observers get states instead of an exception. The two methods differ only in which
 * FlowState variants they emit. Subscriptions are added to the BaseViewModel disposables.
 * Navigation and the FAQ toggle check are passed straight to the injected services.
 */
package app.seltanix

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService

class NafFlowViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator,
    private val remoteConfigRepository: RemoteConfigRepository
) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<FlowState>()
    val uiState: LiveData<FlowState> = _uiModel

    fun performAction(action: NAFAction, response: NAFResponse) {
        // startWith emits Loading before the call finishes, and onErrorReturn replaces any failure
        // with Error. A failing call therefore yields Loading, then Error built by
        // FlowUtils.toGeneralError.
        flowRepository.callAction(action, response)
                .runInBackgroundSingle(sessionManager)
                .toFlowable()
                .map<FlowState> { FlowState.Success(it) }
                .startWith(FlowState.Loading)
                .onErrorReturn { FlowState.Error(FlowUtils.toGeneralError(it, appContext)) }
                .subscribe(_uiModel)
                .addTo(disposables)
    }

    fun performStandardAction(action: NAFAction, response: NAFResponse) {
        flowRepository.callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toFlowable()
            .map<FlowState> { FlowState.StandardSuccess(it) }
            .startWith(FlowState.Empty)
            .onErrorReturn { FlowState.StandardError(FlowUtils.toGeneralError(it, appContext)) }
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    fun navigateToFragment(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    fun isSalesforceFaqEnabled(): Boolean {
        return remoteConfigRepository.isEnabled(FeatureToggle.SALESFORCE_FAQ)
    }
}
