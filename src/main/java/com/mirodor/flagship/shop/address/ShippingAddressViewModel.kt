/*
 * Holds the shipping address being edited and sends flow actions through NAFFlowService. Both
 * submit methods run the handled response in the background and push AddressUiState values into
 * one shared ConsumableLiveData, which the screen reads through getUiModel. Each submission first
 * emits Dismissed, then either a success state carrying the result or a CtaError. The screen can
 * then pass that result to routeFlowResponse, which hands it to the navigator along with the
 * current fragment.
 */
package com.mirodor.flagship.shop.address

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import app.registration.validation.isAddressComplete
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService

class ShippingAddressViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator,
    private val remoteConfigRepository: RemoteConfigRepository,
    accountRepository: AccountRepository
) : BaseViewModel() {
    private val uiModel = ConsumableLiveData<AddressUiState>()
    private val uiModelLiveData: LiveData<AddressUiState> = uiModel
    private var originalAddress: AddressDetails? = null
    /**
     * Starts as a fixed sample address when the default-shipping-address toggle is on, otherwise
     * null; outside code can change it only through updateShippingAddress.
     */
    var shippingAddress: AddressDetails? =
        if (remoteConfigRepository.isEnabled(FeatureToggle.ENABLE_DEFAULT_SHIPPING_ADDRESS)) AddressDetails(
            "100 Sample Street",
            city = "Sampleton",
            state = "Sample State",
            zip = "00000",
            isPOBox = false
        ) else null
        private set

    fun submitPrimaryAction(action: NAFAction, response: NAFResponse) {
        val disposable =
            flowRepository.handleResponse(action, response).run {
                // The Single from handleResponse runs through runInBackgroundSingle with the
                // session manager, then becomes an Observable so Dismissed can be emitted ahead of
                // the result.
                runInBackgroundSingle(
                    this,
                    sessionManager
                ).toObservable().map<AddressUiState> {
                    AddressUiState.CtaSuccess(it)
                }.startWith(AddressUiState.Dismissed)
                    .onErrorReturn {
                        // A failure becomes a final CtaError holding a general error, so uiModel
                        // gets a state instead of an error signal.
                        AddressUiState.CtaError(FlowUtils.helpers.toGeneralError(it, appContext))
                    }
                    .subscribe(uiModel)
            }
        // Added to disposables so this subscription is disposed along with the view model's other
        // subscriptions.
        disposable.addTo(disposables)
    }

    fun submitSecondaryAction(action: NAFAction, response: NAFResponse) {
        val disposable =
            flowRepository.handleResponse(action, response).run {
                runInBackgroundSingle(
                    this,
                    sessionManager
                ).toObservable().map<AddressUiState> {
                    // Same pipeline as submitPrimaryAction; only the success state differs, so the
                    // screen can tell the two results apart.
                    AddressUiState.ReviewOrderCtaSuccess(it)
                }.startWith(AddressUiState.Dismissed)
                    .onErrorReturn {
                        AddressUiState.CtaError(FlowUtils.helpers.toGeneralError(it, appContext))
                    }
                    .subscribe(uiModel)
            }
        disposable.addTo(disposables)
    }

    fun routeFlowResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    val getUiModel: LiveData<AddressUiState> get() = uiModelLiveData

    fun isAddressValid() = isAddressComplete(shippingAddress)

    fun hasAddressChanged() = (originalAddress != shippingAddress)

    fun updateShippingAddress(address: AddressDetails?) {
        // A null address is ignored, so neither the stored address nor the UI state changes.
        address?.let {
            shippingAddress = it
            uiModel.accept(AddressUiState.Cleared)
        }
    }
}
