package com.mirodor.flagship.core.ui

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.eldarix.android.Affirm
import com.braintreepayments.api.t.c_2
import com.braintreepayments.api.t.l_2
import com.braintreepayments.api.u.c0
import com.mirodor.flagship.account.model.PreActiveShoppingBraintreeRequest
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.ShopPaymentListener
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * Routes Affirm checkout, Braintree and shop payment callbacks into BaseActivityViewModel.
 */
abstract class BaseActivity2 : BaseActivity(), Affirm.CheckoutCallbacks, ShopPaymentListener, l_2, c_2 {

    /**
     * Must be assigned before the first callback reads viewModelLazy, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The factory is read once on first access; later reassignment is not seen.
     */
    private val factoryLazy = lazy { viewModelFactory }

    /**
     * Created on first use and scoped to this activity.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, factoryLazy.value)
            .get(BaseActivityViewModel::class.java)
    }

    override fun onAffirmCheckoutCancelled() {
        viewModelLazy.value.setPaymentResult(BaseActivity.Status.CANCELLED)
    }

    /**
     * A null nonce passes null to setPaymentNonce.
     */
    override fun M(nonce: c0?) {
        Timber.d("[onPaymentNonceCreated] payment nonce is ${nonce?.i()}")
        viewModelLazy.value.setPaymentNonce(nonce?.i())
    }

    override fun onAffirmCheckoutSuccess(token: String) {
        viewModelLazy.value.setPaymentResult(BaseActivity.Status.SUCCESS, token)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A true result ends handling here, so the Braintree branch is skipped.
        if (Affirm.handleCheckoutData(this, requestCode, resultCode, data)) return
        // Only these two request codes reach the Braintree helper; any other code stops after
        // super.
        if (
            requestCode == PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode ||
            requestCode == PreActiveShoppingBraintreeRequest.PaymentError.requestCode
        ) run {
            val request = PreActiveShoppingBraintreeRequest.fromRequestCode(requestCode)
            Timber.d("[onActivityResult] request=$request")

            // The subscription is added to compositeDisposable(); on error the view model gets no
            // update.
            viewModelLazy.value.braintreeHelper().handleActivityResult(requestCode, resultCode, data)
                .subscribeBy(
                    onError = { Timber.e(it, "[onActivityResult] braintreeResponse error") },
                    onSuccess = { viewModelLazy.value.handleBraintreeResponse(request, it, this) }
                ).addTo(compositeDisposable())
        }
    }

    /**
     * The error reaches only o.a.a.c; view model state is unchanged.
     */
    override fun onError(e: Exception?) {
        Timber.e("[onPaymentNonceError] error is ${e?.message}")
    }

    override fun onShopAddNewPaymentMethod(paymentType: String, index: Int) {
        Timber.d("[onPaymentMethodsUiModelChanged] PreActiveLandingActivity add-new method of type: $paymentType")
        // paymentType and index are ignored; every add-new uses the UpdatePaymentMethod request
        // code.
        viewModelLazy.value.requestPaymentUpdate(PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode)
    }

    override fun onShopPaymentMethodSelected(method: VisiblePaymentMethod, index: Int) {
        Timber.d("[onPaymentMethodSelected] PreActiveLandingActivity Payment ResourceId: ${method.resourceId} selected")
        viewModelLazy.value.selectPaymentMethod(method.resourceId)
    }

    override fun onAffirmCheckoutError(message: String?) {
        viewModelLazy.value.setPaymentResult(BaseActivity.Status.ERROR, message)
    }
}
