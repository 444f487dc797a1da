/*
 * Removes a saved payment method and reports progress and outcome as PaymentUiState values through
 * a consumable LiveData. removePaymentMethod first publishes LoadingState. It then calls the
 * payment API and converts the response status into success or failure. Errors are logged and
 * replaced with FailureState, so the observer receives a state rather than an error. The
 * subscription is added to the disposables of BaseViewModel.
 */
package com.mirodor.flagship.payment.ui

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.payment.service.PaymentApi
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.payment.model.RemovePaymentMethodResponse
import com.mirodor.flagship.payment.ui.PaymentUiState.FailureState
import com.mirodor.flagship.payment.ui.PaymentUiState.LoadingState
import com.mirodor.flagship.payment.ui.PaymentUiState.RemovePaymentSuccess
import timber.log.Timber

class RemovePaymentMethodViewModel(
    private val paymentRepository: PaymentApi,
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<PaymentUiState>()
    val uiModel: LiveData<PaymentUiState> = _uiModel

    /**
     * Blocks the calling thread until the account repository yields the current user, and returns
     * null when the account or its customer state is null.
     */
    fun getCustomerState(): CustomerState? = accountRepository.getCurrentUser().blockingGet()?.account?.customerState

    @SuppressLint("CheckResult")
    fun removePaymentMethod(resourceId: String) {
        Timber.d("[removePaymentMethod] resourceId=$resourceId")
        _uiModel.accept(LoadingState)
        // doOnError comes before onErrorReturn so the exception is logged before it is swapped for
        // FailureState. The mapped states are pushed straight into _uiModel, which acts as the
        // subscriber's consumer.
        paymentRepository.removePaymentMethod(resourceId)
            .map(RemoveResponseMapper)
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnError(RemoveErrorLogger)
            .onErrorReturn(RemoveErrorToUiModel)
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    private object RemoveResponseMapper : io.reactivex.functions.Function<RemovePaymentMethodResponse, PaymentUiState>
        {
        override fun apply(response: RemovePaymentMethodResponse): PaymentUiState {
            // Only a status beginning with "200" counts as success. For example, "200 OK"
            // succeeds, while "201" or an empty status gives FailureState.
            return if (response.status?.startsWith("200") == true) {
                RemovePaymentSuccess
            } else {
                FailureState()
            }
        }
    }

    private object RemoveErrorLogger : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "[removePaymentMethod] error removing payment method")
        }
    }

    /**
     * Any throwable, whatever its type, becomes the same FailureState, so the UI cannot tell
     * network errors from server errors.
     */
    private object RemoveErrorToUiModel : io.reactivex.functions.Function<Throwable, PaymentUiState> {
        override fun apply(throwable: Throwable): PaymentUiState {
            return FailureState()
        }
    }
}
