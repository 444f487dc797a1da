/*
 * Signup submission status: idle, loading, success, or an error whose GeneralError defaults to a
 * fresh GeneralError().
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class SignupStatusUiModel : MessageState() {

  object IdleState : SignupStatusUiModel()

  object LoadingState : SignupStatusUiModel()

  object SuccessState : SignupStatusUiModel()

  data class ErrorState(
    val error: GeneralError = GeneralError(),
  ) : SignupStatusUiModel()
}
