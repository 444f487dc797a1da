/*
 * Checks whether a registration email is already taken and keeps the form state in SettingsStore.
 * On creation the stored email is pushed to uiModel, so the screen can refill its field.
 * validateEmail runs an account lookup that first emits Loading and then the lookup answer, and it
 * turns any failure into an Error model. The email is written to the store only when the lookup
 * says it is not registered. The remaining methods pass straight through to the store, the remote
 * toggle and the format validator.
 */
package com.mirodor.flagship.registration.ui

import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.registration.storage.SettingsStore
import com.mirodor.flagship.core.factories.EmailError
import com.mirodor.flagship.core.factories.EmailValidator
import com.mirodor.flagship.core.factories.ValidationResult
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import timber.log.Timber

/**
 * Validates, checks and stores the registration email in SettingsStore, and publishes results as
 * RegistrationConfirmationUiModel.
 */
class EmailRegistrationViewModel(
  private val accountRepository: AccountRepository,
  private val registrationInfoRepository: SettingsStore,
  private val emailValidator: EmailValidator,
  private val remoteConfigRepository: RemoteConfigRepository,
) : BaseViewModel() {

  /**
   * Kept private so only this class pushes models; the view observes the read-only uiModel below.
   */
  private val mutableUiModel = ConsumableLiveData<RegistrationConfirmationUiModel>()
  val uiModel: LiveData<RegistrationConfirmationUiModel> = mutableUiModel

  init {
    emitInitialState()
  }

  private fun emitInitialState() {
    val info = registrationInfoRepository.settings
    mutableUiModel.accept(RegistrationConfirmationUiModel.RegistrationInformation(info.email))
  }

  fun validateEmail(email: String) {
    // startWith puts Loading ahead of the result, and onErrorReturn turns a failure into a last
    // Error model after it is logged, so the LiveData never receives an error signal; the
    // subscription is kept in disposables.
    accountRepository.isEmailRegistered(email)
      .doOnSuccess { existingEmail ->
        if (existingEmail.not()) {
          // Example: the lookup returns false, so the email is saved and
          // RegistrationEmailInfo(false) follows Loading; a true answer leaves the store unchanged
          // and gives RegistrationEmailInfo(true).
          registrationInfoRepository.update { it.copy(email = email) }
        }
      }
      .map<RegistrationConfirmationUiModel> { RegistrationConfirmationUiModel.RegistrationEmailInfo(it) }
      .toObservable()
      .startWith(RegistrationConfirmationUiModel.Loading as RegistrationConfirmationUiModel)
      .runInBackgroundObservable(sessionManager)
      .doOnError { Timber.e(it, "error checking if email is registered") }
      .onErrorReturn { RegistrationConfirmationUiModel.Error(ApiErrors.toApiError(it).toGeneralError()) }
      .subscribe(mutableUiModel)
      .addTo(disposables)
  }

  fun clearRegistrationInfo() {
    registrationInfoRepository.clear(false)
  }

  fun reset() {
    // Pushes EmailInUse without reading or writing the store.
    mutableUiModel.accept(RegistrationConfirmationUiModel.EmailInUse)
  }

  fun updateReferralCode(referralCode: String) {
    registrationInfoRepository.update { it.copy(referralCode = referralCode) }
  }

  fun isUiVersion2Enabled(): Boolean = remoteConfigRepository.isEnabled(FeatureToggle.UI_VERSION2)

  fun validateEmailFormat(email: String): ValidationResult<EmailError, String> = emailValidator.validate(email)
}
