/*
 * Models the states of a band amount update for an observer: idle, loading, success carrying a
 * BandUpdatedAmount, or an error whose GeneralError defaults to a new instance when none is given.
 */
package com.mirodor.flagship.core.group.ui

import com.mirodor.flagship.core.group.model.BandUpdatedAmount
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class AmountUpdateState : MessageState() {
  object Idle : AmountUpdateState()

  object Loading : AmountUpdateState()

  data class Success(
      val bandUpdatedAmount: BandUpdatedAmount
  ) : AmountUpdateState()

  /**
   * General error that might occur.
   */
  data class Error constructor(val error: GeneralError = GeneralError()) : AmountUpdateState()
}
