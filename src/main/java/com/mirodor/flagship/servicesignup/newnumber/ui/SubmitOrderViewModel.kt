/*
 * Places an order and reports its progress as NumberPickerUiModel values on a consumable LiveData.
 * submitOrder collects a device token for the given Activity, the current user and the cart items,
 * then asks the cart repository to create the order. Observers see Loading first, then Empty on
 * success or Error on any failure in the chain.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui

import android.app.Activity
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.payment.dropin.ActivityTokenSource
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.cart.CartProductsRepository
import com.mirodor.flagship.core.cart.data.CartProducts
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.products.model.ProductDetails
import com.mirodor.flagship.core.products.model.ProductType
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import io.reactivex.Single
import timber.log.Timber

class SubmitOrderViewModel(
    private val braintreeDataCollector: ActivityTokenSource,
    private val accountRepository: AccountRepository,
    private val cartRepository: CartRepository,
    private val cartProductsRepository: CartProductsRepository
) : BaseViewModel() {

    /**
     * Backing LiveData for uiModel; the Rx chain in submitOrder subscribes it directly as its
     * observer.
     */
    private val _uiModel = ConsumableLiveData<NumberPickerUiModel>()
    val uiModel: LiveData<NumberPickerUiModel> = _uiModel

    fun submitOrder(activity: Activity) {
        // Zip waits for all three sources to succeed; if any one fails, no order is created and
        // onErrorReturn turns the failure into an Error model.
        Single.zip(
            braintreeDataCollector.loadToken(activity),
            accountRepository.getCurrentUser(),
            cartProductsRepository.observeItems()
        ) { id: String, user: User, products: CartProducts -> Triple(id, user, products.products) }
            .flatMapCompletable { (deviceData, user, allProducts) ->
                val selectedHandset = allProducts.firstOrNull { it.type == ProductType.Handset }
                // Only the first Handset item is used, and only if it is a ProductDetails;
                // otherwise an empty description is sent. For example, a cart with no handset
                // still creates the order with hand = "".
                val hand = (selectedHandset as? ProductDetails)?.description ?: ""

                cartRepository.createOrder(
                    deviceData,
                    user.account.email,
                    user.account.accountId,
                    user.account.shortCode,
                    hand,
                    user.account.campaignId
                )
            }
            .toSingle { NumberPickerUiModel.Empty as NumberPickerUiModel }
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .startWith(NumberPickerUiModel.Loading as NumberPickerUiModel)
            .doOnError { Timber.e(it, "[submitOrder] error completing order") }
            .onErrorReturn { NumberPickerUiModel.Error(ApiErrors.toApiError(it).toGeneralError()) }
            .subscribe(_uiModel)
            .addTo(disposables)
    }
}
