/*
 * Runs a flow action off the main thread and publishes its progress as TabState values. It also
 * hands navigation for a finished response to the navigator.
 */
package app.flow

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService

class YahooTabViewModel(private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator): BaseViewModel() {
                       
    private val uiModel = ConsumableLiveData<TabState>()
    /**
     * Read-only LiveData view of uiModel given to observers, so they cannot post states through
     * it.
     */
    private val uiState: LiveData<TabState> = uiModel

    fun callAction(action: NAFAction, response: NAFResponse) {
        // Emits Loading before the result and wraps a result in Success. Any error becomes an
        // Error state rather than ending the stream with a failure. The subscription is added to
        // disposables.
        flowRepository.handleResponse(action, response).runInBackgroundSingle(sessionManager)
            .toObservable().map<TabState> { TabState.Success(it) }
            .startWith(TabState.Loading)
            .onErrorReturn { TabState.Error(FlowUtils.helpers.toGeneralError(it, appContext)) }.subscribe(uiModel)
            .addTo(disposables)
    }

    fun notifyResponse(currentFragment: Fragment, response: NAFResponse) {

        flowResponseService.navigateFromFragment(currentFragment, response)

    }

    fun getUiState(): LiveData<TabState> {
        return uiState
    }
}
