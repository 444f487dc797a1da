/*
 * Runs flow actions through NAFFlowService and publishes their progress as CtaState values on one
 * shared uiState stream. Finished responses go to the navigator through handleResponse. Both call
 * methods emit a loading state first, then one success or error state. The indexed variant tags
 * every state with the caller's index, so observers can tell which action a state belongs to.
 */
package com.mirodor.flagship.shop.atomic

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService

class CtaViewModel (
  private val flowRepository: NAFFlowService,
  private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

  /**
   * Both call methods push into this one holder, so states from overlapping requests arrive
   * interleaved; uiState exposes it only as LiveData.
   */
  private val uiModel = ConsumableLiveData<CtaState>()
  val uiState: LiveData<CtaState> = uiModel

  fun callAction(action: NAFAction, response: NAFResponse) {
    // Loading is emitted before the result. onErrorReturn comes after startWith, so a failure
    // becomes AtomError and completes the stream rather than reaching subscribe as an error. The
    // subscription is added to the inherited disposables.
    flowRepository.handleResponse(action, response)
      .runInBackgroundSingle(sessionManager)
      .toObservable()
      .map<CtaState> { CtaState.AtomSuccess(it) }
      .startWith(CtaState.Loading)
      .onErrorReturn {
        CtaState.AtomError(FlowUtils.helpers.toGeneralError(it, appContext))
      }
      .subscribe(uiModel)
      .addTo(disposables)
  }

  /**
   * For index 2, the observer sees CtaLoading(2), then either CtaSuccess(2, response) or
   * CtaError(2, error).
   */
  fun callActionWithIndex(index: Int, action: NAFAction, response: NAFResponse) {
    flowRepository.handleResponse(action, response)
      .runInBackgroundSingle(sessionManager)
      .toObservable()
      .map<CtaState> { CtaState.CtaSuccess(index, it) }
      .startWith(CtaState.CtaLoading(index))
      .onErrorReturn {
        CtaState.CtaError(index, FlowUtils.helpers.toGeneralError(it, appContext))
      }
      .subscribe(uiModel)
      .addTo(disposables)
  }

  /**
   * Delegates navigation to the navigator with the given fragment; nothing is emitted on uiState.
   */
  fun handleResponse(currentFragment: Fragment, response: NAFResponse) {
    flowResponseService.navigateFromFragment(
      currentFragment,
      response
    )
  }
}
