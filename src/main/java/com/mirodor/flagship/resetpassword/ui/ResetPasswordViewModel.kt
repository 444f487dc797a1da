/*
 * Runs a password-reset request and reports its progress as UI models. requestPasswordReset emits
 * Loading, sends the email to the account repository, and maps the reply or any failure to Success
 * or Error on one Rx stream. All results land in mutableUiModel, which observers read through
 * uiModel. The subscription is added to the base class's disposables.
 */
package com.mirodor.flagship.resetpassword.ui

import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import com.mirodor.flagship.account.model.EmailDTO
import com.mirodor.flagship.account.model.ResetPasswordResponse
import com.mirodor.flagship.core.factories.EmailError
import com.mirodor.flagship.core.factories.EmailValidator
import com.mirodor.flagship.core.factories.ValidationResult
import com.mirodor.flagship.core.model.OperationState
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.resetpassword.ui.ResetPasswordUiModel.Error
import com.mirodor.flagship.resetpassword.ui.ResetPasswordUiModel.Loading
import com.mirodor.flagship.resetpassword.ui.ResetPasswordUiModel.Success
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class ResetPasswordViewModel(
    private val accountRepository: AccountRepository,
    private val emailValidator: EmailValidator
) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<ResetPasswordUiModel>()
    val uiModel: LiveData<ResetPasswordUiModel> = mutableUiModel

    private var operationState: OperationState = OperationState.Unknown

    fun isAccountAvailable(): Boolean = accountRepository.isLoggedIn()

    fun requestPasswordReset(email: String) {
        if (operationState.hasSucceeded()) return

        Timber.d("[resetPassword] email=$email")

        val dto = EmailDTO(email)

        // Loading is pushed synchronously, before the request starts, so observers see it ahead of
        // Success or Error.
        mutableUiModel.accept(Loading)

        // doOnError sits before onErrorReturn so the throwable is logged before it is swapped for
        // Error(). With the order reversed the logger would never run, and the subscriber never
        // receives onError.
        val observable = accountRepository
            .resetPassword(dto)
            .map(ResponseToStateMapper)
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnError(ErrorLogger)
            .onErrorReturn(ErrorToStateMapper)

        observable.subscribe(mutableUiModel).addTo(disposables)
    }

    private object ResponseToStateMapper : Function<ResetPasswordResponse, ResetPasswordUiModel> {

        /**
         * A status of "200 OK" gives Success; "404" gives Error, and so does a null status,
         * because the safe call yields null and falls to else.
         */
        override fun apply(response: ResetPasswordResponse): ResetPasswordUiModel =
            when (response.status?.contains("200")) {
                true -> Success
                else -> Error()
            }
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Timber.e(error, "[retrieveDeAmountForManualPay] error retrieving due date")
        }
    }

    private object ErrorToStateMapper : Function<Throwable, ResetPasswordUiModel> {
        override fun apply(error: Throwable): Error = Error()
    }

    fun validateEmail(email: String): ValidationResult<EmailError, String> {
        return emailValidator.validate(email)
    }
}
