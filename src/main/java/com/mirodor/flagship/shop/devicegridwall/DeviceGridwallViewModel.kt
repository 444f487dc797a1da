/*
 * Runs page actions in the background, publishes their progress as ResultState values, and passes
 * a resulting response on to the navigator. callAction emits Idle first, then Success carrying the
 * response or Error built from the failure, all into a consumable live data that the fragment
 * observes. Each subscription is added to disposables. The cart-icon flag is read from shared
 * preferences and is false when the key is absent.
 */
package com.mirodor.flagship.shop.devicegridwall

import android.content.SharedPreferences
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

class DeviceGridwallViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator,
    private val sharedPref: SharedPreferences
) : BaseViewModel() {

    companion object {
        private const val KEY_SHOW_CART_ICON = "KEY_SHOW_CART_ICON"
    }

    private val _uiActionModel = ConsumableLiveData<ResultState>()
    val uiState: LiveData<ResultState> = _uiActionModel

    /**
     * onErrorReturn turns a failure into a value, so a failing call produces Idle and then Error,
     * and the stream completes without signalling an error to the live data.
     */
    fun callAction(action: NAFAction, response: NAFResponse) {
        runInBackgroundSingle(
            flowRepository.callAction(action, response), sessionManager
        ).toObservable().map<ResultState> { ResultState.Success(it) }
            .startWith(ResultState.Idle)
            .onErrorReturn { error ->
                ResultState.Error(FlowUtils.helpers.toGeneralError(error, appContext))
            }.subscribe(_uiActionModel).let {
                it.addTo(disposables)
            }
    }

    fun sendResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    fun shouldShowCartIcon() = sharedPref.getBoolean(KEY_SHOW_CART_ICON, false)
}
