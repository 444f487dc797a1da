/*
 * Runs a flow action for the phone number step in the background and publishes the outcome as
 * PhoneNumberState on uiState. The returned modules are merged into the current response, and the
 * shop page then loads either carrier items or number selections. The validators check length
 * only.
 */
package com.mirodor.flagship.shop.phonezip

import android.content.Context
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFModule
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import com.yahoo.harmony.R

class PhoneZipViewModel(context: Context, private val flowRepository: NAFFlowService) : BaseViewModel() {
    private val mutableUiState = ConsumableLiveData<PhoneNumberState>()
    val uiState: LiveData<PhoneNumberState> = mutableUiState

    private val zipCodeLength = context.resources.getInteger(R.integer.zip_code_length)

    fun performAction(action: NAFAction, response: NAFResponse, shopPage: CarrierShopPage?) {

        // Observers see Done first, then one result state, or an Error built from the throwable on
        // failure.
        flowRepository
            .handleResponse(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<PhoneNumberState> {
                (response.modules as MutableMap<String, NAFModule>).putAll(it.modules)

                // A carrier module selects the existing-number state; a null shopPage gives a
                // state with null data.
                if (it.modules.containsKey("carrier")) {
                    shopPage?.loadCarrierItems(it.modules)
                    PhoneNumberState.OldNumberSuccessInfo(shopPage?.carrierItems)
                } else {
                    shopPage?.loadNumberSelections(it.modules["numberSelection"] as NAFModule?)
                    PhoneNumberState.PhoneNumberNewInfo(shopPage?.numberSelections)
                }


            }.startWith(PhoneNumberState.Done)
            .onErrorReturn { thr -> PhoneNumberState.Error(FlowUtils.helpers.toGeneralError(thr, appContext)) }
            .subscribe(mutableUiState)
            .addTo(disposables)
    }

    /**
     * Any string of exactly 10 characters passes, whether or not it is all digits.
     */
    fun isValidPhoneNumber(phoneNumber: String) = phoneNumber.length == 10

    fun isValidZipCode(zipCode: String) = zipCode.length == zipCodeLength
}
