/*
 * Drives the short-code activation screen by turning flow-service and repository calls into
 * ActivationState values published through one consumable LiveData. Each request method subscribes
 * a chain that first emits a starting state, then a success state carrying the result, and turns
 * any failure into an error state, so the stream completes normally instead of ending with an
 * error. Subscriptions are added to the disposables inherited from BaseViewModel. Navigation
 * passes straight to OmniscriptNavigator, and the expected code length is read once from resources
 * at construction.
 */
package com.mirodor.flagship.ice.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import app.checkout.shortcode.repository.ShortCodeRepository
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import com.mirodor.flagship.ice.model.ShortCode
import com.yahoo.harmony.R
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class ShortCodeViewModel(
    context: Context,
    private val shortCodeRepository: ShortCodeRepository,
    private val flowResponseService: OmniscriptNavigator,
    private val flowRepository: NAFFlowService
) : BaseViewModel() {

    /**
     * Both request methods push into this one observable, so whichever call emits last sets the
     * current state.
     */
    private val uiModel = ConsumableLiveData<ActivationState>()
    val liveUiModel: LiveData<ActivationState> = uiModel

    private val shortCodeLength: Int = context.resources
        .getInteger(R.integer.coldsim_short_code_length)

    fun callAction(action: NAFAction, response: NAFResponse) {
        val observable = flowRepository.handleResponse(action, response)
            .runInBackgroundSingle(sessionManager)

        observable
            .toObservable()
            .map<ActivationState> {
                ActivationState.CtaSuccess(it)
            }
            .startWith(ActivationState.Reset)
            .onErrorReturn {
                ActivationState.CtaError(FlowUtils.helpers.toGeneralError(it, appContext))
            }
            .subscribe(uiModel)
            .addTo(disposables)
    }

    fun launchFragmentFlow(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    /**
     * Only an exact match passes: with a configured length of 6, both "12345" and "1234567" fail.
     */
    fun isValidLength(shortCode: String) = shortCode.length == shortCodeLength

    fun validateShortCode(sixDigitCode: ShortCode) {
        val loadStateWrapper =
            shortCodeRepository.validateShortCode(sixDigitCode)
                .map<ActivationState> {
                    ActivationState.FlowSuccess(it)
                }
                .toObservable()
                .startWith(ActivationState.Idle)

        loadStateWrapper
            .runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "short code error") }
            .onErrorReturn {
                ActivationState.Error(ApiErrors.toApiError(it).toGeneralError())
            }
            .subscribe(uiModel)
            .addTo(disposables)
    }

}
