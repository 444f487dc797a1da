/*
 * Keeps the registration form across process death. Each save writes the whole RegistrationInfo
 * from SettingsStore into the bundle. onCreate puts it back into the store only when the launch
 * type is PROCESS_DEATH_WITH_SAVED_STATE. registrationInfoRepository must be set before onCreate
 * reaches the restore step, or the lateinit access throws.
 */
package com.mirodor.flagship.registration.ui

import android.os.Bundle
import app.registration.model.RegistrationInfo
import app.registration.storage.SettingsStore
import com.mirodor.flagship.core.model.LaunchType
import com.mirodor.flagship.core.ui.BaseActivity
import timber.log.Timber

abstract class RegistrationBaseActivity : BaseActivity() {

  lateinit var registrationInfoRepository: SettingsStore

  companion object
  {
    private const val SAVED_REGISTRATION_INFO = "saved_registration_info"
  }

  private fun restoreSavedState(savedInstanceState: Bundle?) {
    if (savedInstanceState != null) {
      savedInstanceState.getParcelable<RegistrationInfo>(SAVED_REGISTRATION_INFO)?.let { savedState ->
        Timber.d("[restoreSavedState] saved state=$savedState - savedInstanceState=$savedInstanceState")
        // Replaces the stored info wholesale rather than merging it with what the store already
        // holds.
        registrationInfoRepository.update { savedState }
      }
    }
  }

  private fun saveState(outState: Bundle) {
    val info = registrationInfoRepository.settings

    Timber.d("[saveState] state=$info - outState=$outState")
    outState.putParcelable(SAVED_REGISTRATION_INFO, info)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A finishing activity skips the restore step entirely.
    if (isFinishing) return

    if (launchType == LaunchType.PROCESS_DEATH_WITH_SAVED_STATE) {
      restoreSavedState(savedState())
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    saveState(outState)
  }
}
