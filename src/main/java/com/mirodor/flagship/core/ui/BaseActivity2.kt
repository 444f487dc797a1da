/*
 * Callbacks from Affirm checkout, Braintree nonce creation and the shop payment list each forward
 * into one ActivityViewModel, which is created lazily the first time any callback needs it. Asking
 * to add a shop payment method requests a client token under the UpdatePaymentMethod request code.
 * The result of that flow comes back through onActivityResult, which gives Affirm first refusal
 * and then hands the two Braintree request codes to the view model's braintreeManager. The view
 * model's answer is then passed back to it along with the resolved request.
 */
package com.mirodor.flagship.core.ui

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.eldarix.android.Affirm
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PaymentMethodNonce
import com.mirodor.flagship.account.model.PreActiveShoppingBraintreeRequest
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.ShopPaymentListener
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * Routes Affirm checkout, Braintree and shop payment callbacks into ActivityViewModel.
 */
abstract class BaseActivity2 : BaseActivity(), Affirm.CheckoutCallbacks, ShopPaymentListener, PaymentMethodNonceCreatedListener, BraintreeErrorListener {

    /**
     * Must be assigned before the first callback runs, because that callback forces viewModelLazy
     * and reading an unset lateinit throws.
     */
    open lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun viewModelFactory(): ViewModelProvider.Factory = viewModelFactory

    /**
     * Reads the factory once, on first use; assigning viewModelFactory after the view model exists
     * has no effect on it.
     */
    private val factoryLazy = lazy { viewModelFactory }

    /**
     * ViewModelProviders.of scopes the view model to this activity, so every callback below
     * reaches the same ActivityViewModel instance.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, factoryLazy.value)
            .get(ActivityViewModel::class.java)
    }

    /**
     * Opens the care screen, where the customer can chat with Care (the shop and SIM flows send
     * a customer there when the add-to-cart or sign-in error asks them to chat with Care).
     */
    fun startCareChat() {
        startActivity(com.mirodor.flagship.care.ui.CareOverviewActivity.createIntent(this))
    }

    override fun onAffirmCheckoutCancelled() {
        viewModelLazy.value.onAffirmResult(BaseActivity.AuthResult.CANCELLED)
    }

    override fun onPaymentMethodNonceCreated(nonce: PaymentMethodNonce?) {
        Timber.d("[onPaymentNonceCreated] payment nonce is ${nonce?.nonce}")
        // The nonce string may be null here, either when the callback passes no nonce or when the
        // nonce has no value.
        viewModelLazy.value.showMessage(nonce?.nonce)
    }

    override fun onAffirmCheckoutSuccess(token: String) {
        viewModelLazy.value.onAffirmResult(BaseActivity.AuthResult.SUCCESS, token)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When Affirm reports the result as its own, the method returns early so the same result
        // is never also offered to Braintree.
        if (Affirm.handleCheckoutData(this, requestCode, resultCode, data)) return
        // Only these two request codes reach Braintree handling; any other code is left to the
        // superclass call above.
        if (
            requestCode == PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode ||
            requestCode == PreActiveShoppingBraintreeRequest.PaymentError.requestCode
        ) run {
            // The request is resolved from the code so that onBraintreeResponse can tell an
            // update-payment result from a payment-error result.
            val request = PreActiveShoppingBraintreeRequest.fromRequestCode(requestCode)
            Timber.d("[onActivityResult] request=$request")

            // The subscription is added to compositeDisposable so its lifetime is tied to the
            // activity's disposables; a failed response is only logged.
            viewModelLazy.value.braintreeManager.handleActivityResult(requestCode, resultCode, data)
                .subscribeBy(
                    onError = { Timber.e(it, "[onActivityResult] braintreeResponse error") },
                    onSuccess = { viewModelLazy.value.onBraintreeResponse(request, it, this) }
                ).addTo(compositeDisposable)
        }
    }

    /**
     * The error reaches only Timber.e; view model state is unchanged.
     */
    override fun onError(e: Exception?) {
        Timber.e("[onPaymentNonceError] error is ${e?.message}")
    }

    override fun onShopAddNewPaymentMethod(paymentType: String, index: Int) {
        Timber.d("[onPaymentMethodsUiModelChanged] PreActiveLandingActivity add-new method of type: $paymentType")
        // Using this request code routes the eventual Braintree result into the onActivityResult
        // branch above.
        viewModelLazy.value.requestClientToken(PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode)
    }

    override fun onShopPaymentMethodSelected(method: VisiblePaymentMethod, index: Int) {
        Timber.d("[onPaymentMethodSelected] PreActiveLandingActivity Payment ResourceId: ${method.resourceId} selected")
        // Only the method's resourceId is used; index is ignored.
        viewModelLazy.value.setDefaultPaymentMethod(method.resourceId)
    }

    override fun onAffirmCheckoutError(message: String?) {
        // message is nullable and is passed on as-is alongside the ERROR result.
        viewModelLazy.value.onAffirmResult(BaseActivity.AuthResult.ERROR, message)
    }
}
