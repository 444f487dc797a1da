/*
 * Drives the cart screen by running checkout and action calls through the flow service and pushing
 * each outcome into one ConsumableLiveData as a CartUiState. Every request emits a loading state
 * first, then either a success state or an error state built from the failure. CTA calls use the
 * Cta variants, module refreshes use the Info variants, and showMessage pushes a Tracking state
 * directly. Navigation and action resolution go to the OmniscriptNavigator, and subscriptions are
 * added to disposables.
 */
package cart.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import cart.ui.CartUiState.CtaError
import cart.ui.CartUiState.CtaLoading
import cart.ui.CartUiState.InfoError
import cart.ui.CartUiState.InfoLoading
import cart.ui.CartUiState.Tracking
import app.cart.OmniscriptNavigator
import app.cart.FlowUtils
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import io.reactivex.rxkotlin.addTo

class CartViewModel(
        private val flowRepository: NAFFlowService,
        private val flowResponseService: OmniscriptNavigator,
        private val accountRepository: AccountRepository
) : BaseViewModel() {

    /**
     * Single writable source. uiActionModel exposes it read-only, and both the subscribe calls and
     * accept push into it.
     */
    private val _uiActionModel = ConsumableLiveData<CartUiState>()
    private val uiActionModel: LiveData<CartUiState> = _uiActionModel

    fun checkout() {
        val checkoutAction = NAFAction().apply {
            destination = "/shop/checkout"
            type = NAFActionType.ENDPOINT
        }

        // A new NAFResponse is passed with the action. startWith puts CtaLoading ahead of the
        // result, and onErrorReturn turns a failure into CtaError, so the stream completes instead
        // of ending in an error.
        flowRepository.callEndpoint(checkoutAction, NAFResponse())
                .runInBackgroundSingle(sessionManager)
                .toObservable()
                .map(EndpointSuccessMapper)
                .startWith(CtaLoading)
                .onErrorReturn { CtaError(FlowUtils.toGeneralError(it, appContext)) }
                .subscribe(_uiActionModel)
                .addTo(disposables)
    }

    fun callAction(action: NAFAction, response: NAFResponse) {
        flowRepository.callAction(action, response)
                .runInBackgroundSingle(sessionManager)
                .toObservable()
                .map(ActionSuccessMapper)
                .startWith(CtaLoading)
                .onErrorReturn { CtaError(FlowUtils.toGeneralError(it, appContext)) }
                .subscribe(_uiActionModel)
                .addTo(disposables)
    }

    /**
     * Follows the same flow as callAction but reports Info states. ModulesSuccessMapper copies the
     * new modules into the passed response before emitting.
     */
    fun callActionWithModules(action: NAFAction, response: NAFResponse) {
        flowRepository.callAction(action, response)
                .runInBackgroundSingle(sessionManager)
                .toObservable()
                .map(ModulesSuccessMapper(response))
                .startWith(InfoLoading)
                .onErrorReturn { InfoError(FlowUtils.toGeneralError(it, appContext)) }
                .subscribe(_uiActionModel)
                .addTo(disposables)
    }

    fun createAction(currentFragment: Fragment, response: NAFResponse) =
            flowResponseService.resolveAction(response, currentFragment, null)

    fun handleResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    fun getUiActionModel(): LiveData<CartUiState> = uiActionModel

    fun isAccountReady() = accountRepository.isLoggedIn()

    /**
     * A null title or message becomes an empty string before the Tracking state is emitted.
     */
    fun showMessage(title: String?, message: String?) {
        _uiActionModel.accept(Tracking(title.orEmpty(), message.orEmpty()))
    }
}
