/*
 * Requests the shop landing flow as soon as the view model is created and publishes each stage as
 * a ShopLandingUiModel, while navigation for a successful response is handed to the navigator.
 */
package com.mirodor.flagship.shop.landing

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService

class ShopLandingViewModel(private val flowRepository: NAFFlowService,
                           private val flowResponseService: OmniscriptNavigator) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<ShopLandingUiModel>()
    val uiModel: LiveData<ShopLandingUiModel> = _uiModel

    init {
        // Because the request runs in init, it happens once per view model instance, not once per
        // fragment view.
        fetchLanding()
    }

    private fun fetchLanding() {
         val action= NAFAction()
        action.destination="/shop/landing"
        action.type = NAFActionType.ENDPOINT

        // Loading is emitted first via startWith, then Success or a single Error; onErrorReturn
        // ends the stream without passing the error to the subscriber, and adding to disposables
        // ties the subscription to the view model's lifetime.
        flowRepository.callEndpoint(action, NAFResponse())
                .runInBackgroundSingle(sessionManager)
                .toObservable()
                .map<ShopLandingUiModel> { ShopLandingUiModel.Success(it) }
                .startWith(ShopLandingUiModel.Loading)
                .onErrorReturn { ShopLandingUiModel.Error(FlowUtils.toGeneralError(it, appContext)) }
                .subscribe(_uiModel)
                .addTo(disposables)
    }

    fun handleFlowResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

}
