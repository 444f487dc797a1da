/*
 * Submits the cart as an order and reports its progress as SubmitOrderUiModel states through
 * uiModel. submitOrder collects a token for the activity, the current user and the cart items,
 * derives an IMEI from the cart, and calls createOrder with the user's account fields. Observers
 * receive LoadingState first, then SuccessState when the order completes or an ErrorState built
 * from the failure.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.payment.dropin.ActivityTokenSource
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.account.ui.PhoneNumberTransformerFactory
import com.mirodor.flagship.core.cart.CartProductsRepository
import com.mirodor.flagship.core.cart.data.CartProducts
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.products.model.Product
import com.mirodor.flagship.core.products.model.ProductDetails
import com.mirodor.flagship.core.products.model.ProductType
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.toApiError
import io.reactivex.Single
import io.reactivex.functions.Function3
import timber.log.Timber

/**
 * A ViewModel to submit the new Cart Order
 * @property phoneNumberTransformerFactory A factory to transform a phone number
 * @property braintreeDataCollector Supplies the Braintree data sent with the order
 * @property accountRepository A repository for the account
 * @property cartRepository A repository for cart calls
 * @property cartProductsRepository A repository for the products of the cart calls
 */
class SubmitOrderViewModel(
    private val phoneNumberTransformerFactory: PhoneNumberTransformerFactory,
    private val braintreeDataCollector: ActivityTokenSource,
    private val accountRepository: AccountRepository,
    private val cartRepository: CartRepository,
    private val cartProductsRepository: CartProductsRepository
) : BaseViewModel() {

    /**
     * Observers get a read-only view; only this class posts states to mutableUiModel.
     */
    val uiModel: LiveData<SubmitOrderUiModel> get() = mutableUiModel
    private val mutableUiModel = ConsumableLiveData<SubmitOrderUiModel>()

    /**
     * A new transformer is created for each number, so no formatting state carries over between
     * calls.
     */
    fun formatPhoneNumber(phoneNumber: String): String =
        phoneNumberTransformerFactory.create(phoneNumber).transform()

    /**
     * Because doOnComplete comes before onErrorReturn, the completion log runs only on success.
     * doOnError logs the raw failure, then onErrorReturn turns it into ErrorState and the stream
     * completes normally. For example, a failed user lookup produces LoadingState followed by
     * ErrorState. The subscription is kept in disposables.
     */
    @SuppressLint("CheckResult")
    fun submitOrder(activity: Activity) {
        // zip waits for all three sources and fails as a whole if any one fails, so createOrder
        // never runs with partial data.
        Single.zip(
            braintreeDataCollector.loadToken(activity),
            accountRepository.getCurrentUser(),
            cartProductsRepository.observeItems(),
            Function3<String, User, CartProducts, Triple<String, User, List<Product>>> { id, user, products ->
                Triple(id, user, products.products)
            })
            .flatMapCompletable { (cartId, user, products) ->
                // only the first handset product is considered, and only if it carries details
                val imei = (products.find { it.type == ProductType.Handset } as? ProductDetails)?.description.orEmpty()
                // The first zipped value, the string from loadToken, is passed as cartId. The imei
                // is an empty string when no matching product with a description is found.
                cartRepository.createOrder(
                    cartId,
                    user.account.email,
                    user.account.accountId,
                    user.account.shortCode,
                    imei,
                    user.account.campaignId)
            }
            .toSingle<SubmitOrderUiModel> { SubmitOrderUiModel.SuccessState }
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .startWith(SubmitOrderUiModel.LoadingState)
            .doOnComplete { Timber.d("[submitOrder] Order Complete!") }
            .doOnError { error ->
                Timber.e(error, "[submitOrder] Error on Submitting Order!")
            }
            .onErrorReturn { SubmitOrderUiModel.ErrorState(it.toApiError().toGeneralError()) }
            .subscribe(mutableUiModel).addTo(disposables)
    }
}
