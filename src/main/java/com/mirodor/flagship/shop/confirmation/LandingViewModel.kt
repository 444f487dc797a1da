/*
 * Drives the landing screen. Action calls go through NAFFlowService and home navigation through
 * IntentProvider. Every outcome is published as a LandingState on one shared uiState stream. Each
 * pipeline emits a starting state, Loading or Idle, then one result or an error state mapped from
 * the failure.
 */
package com.mirodor.flagship.shop.confirmation

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.OmniscriptNavigator
import c.r.h.s.compat.device.IntentProvider
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import timber.log.Timber

class LandingViewModel (
      private val flowRepository: NAFFlowService,
      private val landingScreenRoutingRepository: IntentProvider,
      private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

  private val uiModel = ConsumableLiveData<LandingState>()
  val uiState: LiveData<LandingState> = uiModel

  fun callAction(action: NAFAction, response: NAFResponse) {
    flowRepository
      .handleResponse(action, response)
      .runInBackgroundSingle(sessionManager)
      .toObservable()
      .map {
        // Cache actions without a destination report a cache hit instead of a response
        if (action.type == NAFActionType.CACHE && action.destination == null) {
          LandingState.CacheHit
        } else {
          LandingState.CtaSuccess(it)
        }
      }
      .startWith(LandingState.Loading)
      .onErrorReturn {
        // Any failure of a CACHE action is reported as CacheHit, whatever its destination. For
        // example, a CACHE action with a destination yields CtaSuccess on success but CacheHit on
        // error.
        if (action.type == NAFActionType.CACHE) {
          LandingState.CacheHit
        } else {
          // Only the throwable's message is kept, and Throwable.message is nullable.
          LandingState.CtaError(GeneralError(it.message))
        }
      }
      .subscribe(uiModel)
      .addTo(disposables)
  }

  /**
   * Sends the same request as callAction but without the CACHE cases. It starts with Idle rather
   * than Loading, so observers see no loading state.
   */
  fun callDirectAction(action: NAFAction, response: NAFResponse) {
    flowRepository
      .handleResponse(action, response)
      .runInBackgroundSingle(sessionManager)
      .toObservable()
      .map<LandingState> {
        LandingState.CtaSuccess(it)
      }
      .startWith(LandingState.Idle)
      .onErrorReturn {
        LandingState.CtaError(GeneralError(it.message))
      }
      .subscribe(uiModel)
      .addTo(disposables)
  }

  /**
   * Navigation only; uiState is not touched.
   */
  fun handleResponse(currentFragment: Fragment, response: NAFResponse) {
    flowResponseService.navigateFromFragment(
      currentFragment,
      response
    )
  }

  /**
   * Builds the home Intent from the context and emits it as IntentInfo. Errors are converted
   * through ApiErrors into a GeneralError. Here toObservable is applied before the background
   * helper, the reverse of the action methods.
   */
  fun navigateToHome(context: Context) {
    landingScreenRoutingRepository
      .createIntent(context)
      .toObservable()
      .runInBackgroundObservable(sessionManager)
      .doOnNext { Timber.d("[navigateToHome] intent=$it") }
      .map<LandingState> { LandingState.IntentInfo(it) }
      .startWith(LandingState.Idle)
      .onErrorReturn {
        LandingState.Error(ApiErrors.toApiError(it).toGeneralError())
      }
      .subscribe(uiModel)
      .addTo(disposables)
  }
}
