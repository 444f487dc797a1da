/*
 * Backs the password step of registration. On creation it pushes the stored password to
 * passwordState. validatePassword turns the validator's result into either PasswordValidState or a
 * PasswordValidationErrors list on that same LiveData, and updatePassword writes to SettingsStore.
 * Validation stores nothing, so callers must call updatePassword themselves to keep a value.
 */
package com.mirodor.flagship.registration.ui

import androidx.lifecycle.LiveData
import app.registration.storage.SettingsStore
import com.mirodor.flagship.core.factories.PasswordError
import com.mirodor.flagship.core.factories.PasswordValidator
import com.mirodor.flagship.core.factories.ValidationResult
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.discard

class PasswordViewModel(
  private val remoteConfigRepository: RemoteConfigRepository,
  private val registrationInfoRepository: SettingsStore,
  private val passwordValidator: PasswordValidator,
) : BaseViewModel() {

  private val mutablePasswordState = ConsumableLiveData<PasswordUiState>()
  val passwordState: LiveData<PasswordUiState> = mutablePasswordState

  init {
    emitInitialState()
  }

  private fun emitInitialState() {
    val info = registrationInfoRepository.settings
    mutablePasswordState.accept(PasswordUiState.PasswordState(info.password))
  }

  fun validatePassword(password: String) {
    // Used as an expression, this when must cover every ValidationResult case, so the compiler
    // checks the two branches; an Invalid result carries the List<PasswordError> that becomes the
    // error state.
    when (val result = passwordValidator.validate(password)) {
      is ValidationResult.Valid -> mutablePasswordState.accept(PasswordUiState.PasswordValidState)
      is ValidationResult.Invalid -> mutablePasswordState.accept(PasswordUiState.PasswordValidationErrors(result.error))
    }.discard()
  }

  fun updatePassword(newPassword: String) {
    registrationInfoRepository.update { it.copy(password = newPassword) }
  }

  fun isUiVersion2Enabled(): Boolean = remoteConfigRepository.isEnabled(FeatureToggle.UI_VERSION2)

  /**
   * Runs the same check as validatePassword but returns the result to the caller instead of
   * posting it to passwordState.
   */
  fun checkPasswordRules(password: String): ValidationResult<List<PasswordError>, String> {
    return passwordValidator.validate(password)
  }
}
