/*
 * Reads the current cart and publishes a CartStatusUiModel through cartStatus, saying whether the
 * cart was bought as NewDevice or Byod, or gives no usable info. checkOrderStatus runs the lookup
 * as a background stream feeding mutableCartStatus, and its subscription is kept in disposables.
 * handleFlowResponse hands a NAFResponse straight to OmniscriptNavigator for navigation from the
 * given Activity.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.app.Activity
import androidx.lifecycle.LiveData
import app.cart.OmniscriptNavigator
import c.r.h.s.compat.factory.ConfigContract
import c.r.h.s.compat.factory.PurchaseTypeProvider
import com.mirodor.flagship.core.cart.model.PurchaseType
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.products.model.ProductType
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import timber.log.Timber

class CartStatusViewModel(
    private val cartRepository: CartRepository,
    cartStatusManager: ConfigContract,
    remoteConfigRepository: RemoteConfigRepository,
    purchaseTypeNavigationMapper: PurchaseTypeProvider,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<SignupFlowState>()
    val uiModel: LiveData<SignupFlowState> = mutableUiModel

    private val mutableCartStatus = ConsumableLiveData<CartStatusUiModel>()
    val cartStatus: LiveData<CartStatusUiModel> = mutableCartStatus

    private val mutableEvents = ConsumableLiveData<MessageState>()

    /**
     * Failures in the lookup or the mapping are logged first, then onErrorReturn swallows them.
     * The view sees them as NoCartInfo, so a failed read looks the same as an empty cart.
     */
    fun checkOrderStatus() {
        (
                cartRepository.getCartOptional(false, false)
                    .map {
                        // orNull gives null when the optional holds no cart, and that null falls
                        // through to NoCartInfo.
                        val cart = it.orNull()
                        cart?.let {
                            when (cart.purchaseType) {
                                // The name comes from the cart's Handset item; with no such item,
                                // NewDeviceChosen carries null.
                                PurchaseType.NewDevice -> CartStatusUiModel.NewDeviceChosen(
                                    cart.findItem(
                                        ProductType.Handset
                                    )?.productName
                                )
                                PurchaseType.Byod -> CartStatusUiModel.ByodChosen
                                // Unknown is shown the same as having no cart at all.
                                PurchaseType.Unknown -> CartStatusUiModel.NoCartInfo
                            }
                        } ?: CartStatusUiModel.NoCartInfo
                    }
                    .toObservable()
                    .doOnError { Timber.e(it, "[checkOrderStatus] failure") }
                    .onErrorReturn { CartStatusUiModel.NoCartInfo }
                    .runInBackgroundObservable(sessionManager)
                    .subscribe(mutableCartStatus)
        ).addTo(disposables)
    }

    fun handleFlowResponse(currentActivity: Activity, response: NAFResponse) {
        flowResponseService.navigateFromActivity(currentActivity, response)
    }
}
