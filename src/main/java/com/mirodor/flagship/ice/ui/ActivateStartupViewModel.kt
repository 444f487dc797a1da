/*
 * Runs two background requests for the activation start-up screen and publishes their outcomes as
 * consumable LiveData. callAction sends a flow action through NAFFlowService and emits Idle, then
 * success or a general error as CtaUiState. loadOptInState loads the current user and emits
 * LoaderDismissed, then the account's device-lock flag. Every subscription is added to the shared
 * disposables, which markDeviceLockScreenShown clears before it records in SharedPreferences that
 * the lock screen was shown.
 */
package com.mirodor.flagship.ice.ui

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class ActivateStartupViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator,
    private val accountRepository: AccountRepository,
    private val sharedPrefs: SharedPreferences
): BaseViewModel() {

    var lockScreenShown: Boolean = false

    /**
     * Written only from the callAction stream and exposed read-only through uiActionModel.
     */
    private val mutableUiActionModel = ConsumableLiveData<CtaUiState>()
    val uiActionModel = mutableUiActionModel as LiveData<CtaUiState>

    private val mutableUiModel = ConsumableLiveData<UiModel>()
    val uiModel = mutableUiModel as LiveData<UiModel>


    init {
        NAFResponse()
    }

    fun callAction(action: NAFAction, response: NAFResponse) {
        // Idle is emitted before the request result, and any error becomes a CtaError value, so
        // the stream ends normally instead of failing the subscriber.
        val disposable = runInBackgroundSingle(flowRepository.handleAction(action, response), sessionManager)
            .toObservable()
            .map(FlowResponseMapper)
            .startWith(CtaUiState.Idle)
            .onErrorReturn {
                CtaUiState.CtaError(FlowUtils.helpers.toGeneralError(it, appContext))
            }
            .subscribe(mutableUiActionModel)
        disposable.addTo(disposables)
    }

    fun navigateWithResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    fun loadOptInState() {
        // Passes true to getCurrentUser; a failed load is logged and then reported as
        // AccountData(false), so observers still receive an account state.
        val disposable = runInBackgroundSingle(accountRepository.getCurrentUser(true), sessionManager)
            .map(DeviceLockMapper)
            .toObservable()
            .startWith(UiModel.LoaderDismissed)
            .doOnError(OptInErrorLogger)
            .onErrorReturn(OptInErrorFallback)
            .subscribe(mutableUiModel)
        disposable.addTo(disposables)
    }

    fun markDeviceLockScreenShown() {
        // Clearing disposes any pending callAction or loadOptInState subscription, so their
        // results are no longer delivered.
        disposables.clear()
        sharedPrefs.edit {
            putBoolean("isShownDeviceLockScreen", true)
        }
    }

    private object FlowResponseMapper: Function<NAFResponse, CtaUiState> {
        override fun apply(response: NAFResponse) = CtaUiState.CtaSuccess(response)
    }

    private object DeviceLockMapper: Function<User, UiModel> {
        override fun apply(user: User) = UiModel.AccountData(user.account.deviceLocked)
    }

    private object OptInErrorLogger: Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            Timber.e(e, "[getOptInState] error retrieving CPNI opt-in state")
        }
    }

    private object OptInErrorFallback: Function<Throwable, UiModel> {
        override fun apply(error: Throwable) = UiModel.AccountData(false)
    }

    companion object

}
