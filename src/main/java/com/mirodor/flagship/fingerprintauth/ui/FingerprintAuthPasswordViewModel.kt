/*
 * Re-checks the user's password with the account repository and publishes the result on uiModel.
 * Each reauthenticate call builds one chain: a completed check becomes PasswordValid, and a
 * failure is logged and then turned into PasswordError, so observers get an outcome, not an error.
 * Each subscription is added to the inherited disposables.
 */
package com.mirodor.flagship.fingerprintauth.ui

import androidx.lifecycle.LiveData
import com.google.firebase.FirebaseException
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import javax.inject.Inject
import account.impl.AccountRepository
import timber.log.Timber

class FingerprintAuthPasswordViewModel @Inject constructor(private val accountRepository: AccountRepository) : BaseViewModel() {

  private object ValidPasswordSupplier : Callable<PasswordUiModel> {
    override fun call(): PasswordUiModel {
      return PasswordUiModel.PasswordValid
    }
  }

  private object ValidationErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
      Timber.e(t, "Error validating user's password")
    }
  }

  /**
   * Only a FirebaseException passes its message on; any other throwable yields a GeneralError
   * built from a null message.
   */
  private object ErrorToUiModelMapper : Function<Throwable, PasswordUiModel> {
    override fun apply(t: Throwable): PasswordUiModel {
      return PasswordUiModel.PasswordError(GeneralError((t as? FirebaseException)?.message))
    }
  }

  private val _uiModel = ConsumableLiveData<PasswordUiModel>()
  val uiModel: LiveData<PasswordUiModel> = _uiModel

  fun reauthenticate(password: String) {
    // doOnError must come before onErrorReturn, because once the error becomes a PasswordError
    // nothing reaches the logger.
    accountRepository.reauthenticateUser(password)
        .toSingle(ValidPasswordSupplier)
        .toObservable()
        .runInBackgroundObservable(sessionManager)
        .doOnError(ValidationErrorLogger)
        .onErrorReturn(ErrorToUiModelMapper)
        .subscribe(_uiModel)
        .addTo(disposables)
  }
}
