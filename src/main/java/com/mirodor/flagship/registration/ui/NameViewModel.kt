/*
 * Backs the name step of registration. On creation it pushes the stored first and last name to
 * nameState so the fields can be refilled, and updateName writes both back to SettingsStore in one
 * update. Validation and the UI toggle are passed straight to their helpers, so the store is the
 * only state this class changes.
 */
package com.mirodor.flagship.registration.ui

import androidx.lifecycle.LiveData
import app.registration.storage.SettingsStore
import com.mirodor.flagship.core.factories.NameError
import com.mirodor.flagship.core.factories.NameValidator
import com.mirodor.flagship.core.factories.ValidationResult
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData

class NameViewModel(
  private val registrationInfoRepository: SettingsStore,
  private val nameValidator: NameValidator,
  private val remoteConfigRepository: RemoteConfigRepository,
) : BaseViewModel() {

  private val mutableNameState = ConsumableLiveData<NameUiState>()
  val nameState: LiveData<NameUiState> = mutableNameState

  init {
    emitInitialState()
  }

  private fun emitInitialState() {
    val info = registrationInfoRepository.settings
    mutableNameState.accept(NameUiState.RegistrationInformation(info.firstName, info.lastName))
  }

  fun updateName(newFirstName: String, newLastName: String) {
    // copy alters only the two name fields, so every other stored registration value is kept as it
    // was.
    registrationInfoRepository.update {
      it.copy(
        firstName = newFirstName,
        lastName = newLastName
      )
    }
  }

  fun isUiVersion2Enabled(): Boolean = remoteConfigRepository.isEnabled(FeatureToggle.UI_VERSION2)

  fun validateName(text: String): ValidationResult<NameError, String> = nameValidator.validate(text)
}
