/*
 * View model that turns payment actions into one stream of PaymentViewState values, published
 * through uiModel. Remote calls for the client token and the default payment method run as Rx
 * chains. Each chain first emits Loading, then runs through runInBackgroundObservable, and turns
 * any failure into UpdateError, so the stream ends in a state rather than an error. Results from
 * the drop-in payment flow and the Affirm flow are mapped straight to states. Each subscription is
 * added to the inherited disposables.
 */
package com.mirodor.flagship.core.ui

import android.app.Activity
import androidx.lifecycle.LiveData
import app.payment.dropin.DropInHelper
import app.payment.dropin.PaymentResponse
import app.payment.service.PaymentApi
import com.mirodor.flagship.account.model.PreActiveShoppingBraintreeRequest
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory
import com.mirodor.flagship.shop.landing.LandingState
import com.mirodor.flagship.shop.landing.PaymentViewState
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class ActivityViewModel(
    val braintreeManager: DropInHelper,
    private val paymentMethodTransformerFactory: PaymentTypeTextFactory,
    private val paymentRepository: PaymentApi
) : BaseViewModel() {

    private val pendingEvents = ConsumableLiveData<LandingState>()
    private val mutableUiModel = ConsumableLiveData<PaymentViewState>()
    /**
     * Read-only view of mutableUiModel, which is the same object, so observers see every state the
     * methods below push.
     */
    val uiModel: LiveData<PaymentViewState> = mutableUiModel

    private fun emitMessage(nonce: String) {
        mutableUiModel.accept(PaymentViewState.PaymentMethodAddSuccess(nonce))
    }

    /**
     * Only UpdatePaymentMethod requests are handled. Idle is emitted first, followed by a nonce
     * success, a second Idle on cancel, or an UpdateError. Any other request is ignored.
     */
    fun onBraintreeResponse(request: PreActiveShoppingBraintreeRequest, response: PaymentResponse, activity: Activity) {
        Timber.d("[onBraintreeResponse] response=$response")

        when (request) {
            PreActiveShoppingBraintreeRequest.UpdatePaymentMethod -> {
                mutableUiModel.accept(PaymentViewState.Idle())

                when (response) {
                    PaymentResponse.CancelledResult -> mutableUiModel.accept(PaymentViewState.Idle())
                    is PaymentResponse.SuccessResult -> {
                        // A success without a nonce emits nothing beyond the Idle already sent.
                        response.result.nonce?.let {
                            emitMessage(it)
                        }
                    }
                    is PaymentResponse.ErrorResult -> {
                        // No payment type is known here, so the factory is given null.
                        mutableUiModel.accept(PaymentViewState.UpdateError(paymentMethodTransformerFactory.create(null), GeneralError(response.error.message)))
                    }
                    else -> Timber.d("[onBraintreeResponse] Ignoring Braintree response: $response")
                }
            }
            else -> {
            }
        }
    }

    /**
     * Emits Loading, then ClientTokenInfo carrying the token and requestCode. If the fetch fails
     * it emits UpdateError instead. toObservable turns the token result into an Observable so
     * Loading can be prepended.
     */
    fun requestClientToken(requestCode: Int) {

        val disposable = paymentRepository.getClientToken()
            .map { clientToken -> PaymentViewState.ClientTokenInfo(clientToken, requestCode) as PaymentViewState }
            .toObservable()
            .startWith(PaymentViewState.Loading as PaymentViewState)
            .runInBackgroundObservable(sessionManager)
            .onErrorReturn {
                Timber.e(it, "error retrieving braintree client token")
                // onErrorReturn comes after the threading step, so a fetch failure becomes a final
                // UpdateError item instead of reaching mutableUiModel as an error.
                PaymentViewState.UpdateError(paymentMethodTransformerFactory.create(null), ApiErrors.toApiError(it).toGeneralError())
            }
            .subscribe(mutableUiModel)
        // Kept in the inherited disposables so this request can be disposed together with the view
        // model's other subscriptions.
        disposable.addTo(disposables)
    }

    /**
     * Uses the same chain shape as requestClientToken, but the token is paired with amount and
     * nonce in ThreeDSecureClientTokenInfo.
     */
    fun updatePaymentMethod(requestCode: Int, nonce: String, amount: String) {

        val disposable = paymentRepository.getClientToken()
            .map { clientToken -> PaymentViewState.ThreeDSecureClientTokenInfo(clientToken, amount, nonce) as PaymentViewState }
            .toObservable()
            .startWith(PaymentViewState.Loading as PaymentViewState)
            .runInBackgroundObservable(sessionManager)
            .onErrorReturn {
                Timber.e(it, "error retrieving braintree client token")
                PaymentViewState.UpdateError(paymentMethodTransformerFactory.create(null), ApiErrors.toApiError(it).toGeneralError())
            }
            .subscribe(mutableUiModel)
        disposable.addTo(disposables)
    }


    /**
     * CANCELLED clears the state and drops value. SUCCESS and ERROR pass value through unchanged,
     * and it may be null.
     */
    fun onAffirmResult(affirmPayment: BaseActivity.AuthResult, value: String? = null) {
        when (affirmPayment) {
            BaseActivity.AuthResult.SUCCESS -> mutableUiModel.accept(PaymentViewState.AffirmPaymentSuccess(value))
            BaseActivity.AuthResult.CANCELLED -> mutableUiModel.accept(PaymentViewState.Cleared)
            BaseActivity.AuthResult.ERROR -> mutableUiModel.accept(PaymentViewState.AffirmPaymentError(value))
        }
    }

    /**
     * Stateless loggers shared by every setDefaultPaymentMethod call; each one names the stage
     * that failed.
     */
    object DefaultPaymentSetErrorLogger : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "[setDefaultPaymentMethod] error setting default payment method")
        }
    }

    object DefaultPaymentLoadErrorLogger : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "[setDefaultPaymentMethod] error retrieving default payment method")
        }
    }

    object DefaultPaymentOperationErrorLogger : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "[setDefaultPaymentMethod] error operating on default payment method")
        }
    }

    /**
     * Sets the default method, and only after that completes reads paymentType and emits
     * PaymentMethodInfo with resourceId. A failure in either step is logged by its stage logger
     * and again by the operation logger. It then becomes an UpdateError carrying the raw throwable
     * message.
     */
    fun setDefaultPaymentMethod(resourceId: Int) {
        // The paymentType stream is obtained while the chain is built, but andThen subscribes to
        // it only after the set call succeeds.
        val disposable = paymentRepository.setDefaultPaymentMethod(resourceId)
            .doOnError(DefaultPaymentSetErrorLogger)
            .andThen(paymentRepository.paymentType
                .map { paymentType -> PaymentViewState.PaymentMethodInfo(paymentMethodTransformerFactory.create(paymentType), resourceId) as PaymentViewState }
                .doOnError(DefaultPaymentLoadErrorLogger))
            .toObservable()
            .startWith(PaymentViewState.Loading as PaymentViewState)
            .runInBackgroundObservable(sessionManager)
            .doOnError(DefaultPaymentOperationErrorLogger)
            .onErrorReturn {
                PaymentViewState.UpdateError(paymentMethodTransformerFactory.create(null), GeneralError(it.message))
            }
            .subscribe(mutableUiModel)
        disposable.addTo(disposables)
    }

    fun dismissLoading() {
        // Pushes Idle(false) directly, with no remote call.
        mutableUiModel.accept(PaymentViewState.Idle(false))
    }

    fun showMessage(nonce: String?) {
        // A null nonce is ignored and no state is emitted.
        if (nonce != null) {
            mutableUiModel.accept(PaymentViewState.PaymentMethodNonce(nonce))
        }
    }

}
