/*
 * Sealed set of UI states for call-to-action requests. Loading, AtomSuccess and AtomError describe
 * a single action, while the Cta variants carry an index that ties each state to one of several
 * actions.
 */
package com.mirodor.flagship.shop.atomic

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class CtaState : MessageState() {
  object Loading : CtaState()
  data class CtaLoading(val index: Int) : CtaState()
  data class AtomSuccess(val response: NAFResponse) : CtaState()
  data class AtomError(val error: GeneralError = GeneralError()) : CtaState()
  data class CtaSuccess(val index: Int, val response: NAFResponse) : CtaState()
  data class CtaError(
    val index: Int,
    val error: GeneralError = GeneralError()
  ) : CtaState()
}
