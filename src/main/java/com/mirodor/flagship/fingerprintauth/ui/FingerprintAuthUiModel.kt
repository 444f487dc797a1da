/*
 * Screen states observed by the terms activity. Its when handles all five, so a new subclass goes
 * unhandled there unless a branch is added.
 */
package com.mirodor.flagship.fingerprintauth.ui

import android.content.Intent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class FingerprintAuthUiModel : MessageState() {
  object Idle : FingerprintAuthUiModel()
  object Loading : FingerprintAuthUiModel()
  data class Error(val error: GeneralError = GeneralError()) : FingerprintAuthUiModel()
  object Retry : FingerprintAuthUiModel()
  data class IntentInfo(val intent: Intent) : FingerprintAuthUiModel()
}
