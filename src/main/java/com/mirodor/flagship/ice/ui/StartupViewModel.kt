/*
 * Runs the app's startup checks and publishes their outcomes as UiModel values through one
 * consumable LiveData. Email verification, the current-user lookup and the startup endpoint call
 * each start a chain that first emits LoaderDismissed and then a result model. Failures are mapped
 * to an error model, or for the user lookup to an unlocked default. A shared-preferences flag
 * records whether the device lock screen has been shown, and markDeviceLockScreenShown clears all
 * pending subscriptions before setting it. Navigation is delegated to OmniscriptNavigator.
 */
package com.mirodor.flagship.ice.ui

import android.app.Activity
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import timber.log.Timber

class StartupViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator,
    private val accountRepository: AccountRepository,
    private val sharedPrefs: SharedPreferences
) : BaseViewModel() {

    private val uiModel = ConsumableLiveData<UiModel>()
    val liveUiModel: LiveData<UiModel> = uiModel

    var optInRequired = false
    var deviceLocked = false

    fun checkEmailVerified() {
        val observable = accountRepository.isEmailVerified()
            .runInBackgroundSingle(sessionManager)

        observable
            .map<UiModel> { status ->
                UiModel.VerificationState(status)
            }
            .toObservable()
            .startWith(UiModel.LoaderDismissed)
            .doOnSubscribe {
                uiModel.accept(UiModel.LoaderDismissed)
            }
            .onErrorReturn {
                UiModel.Error(ApiErrors.toApiError(it).toGeneralError())
            }
            .subscribe(uiModel)
            .addTo(disposables)
    }

    fun launchFlow(currentActivity: Activity, response: NAFResponse) {
        flowResponseService.navigateFromActivity(currentActivity, response)
    }

    // check if device lock screen is shown
    fun isDeviceLockScreenShown(): Boolean {
        // Defaults to false when the key was never written, so the screen counts as not yet shown
        // on first launch.
        return sharedPrefs.getBoolean("isShownDeviceLockScreen", false)
    }

    fun fetchCurrentUser() {
        val observable = accountRepository.getCurrentUser(true)
            .runInBackgroundSingle(sessionManager)

        observable.map<UiModel> {
            // Only the account's deviceLocked flag reaches the UI.
            UiModel.AccountData(it.account.deviceLocked)
        }
            .toObservable()
            .startWith(UiModel.LoaderDismissed)
            .doOnError {
                Timber.e(
                    it,
                    "[getOptInState] error retrieving CPNI opt-in state"
                )
            }
            .onErrorReturn {
                // A failed lookup is treated as not locked, so the UI gets AccountData(false)
                // rather than an error.
                UiModel.AccountData(false)
            }
            .subscribe(uiModel)
            .addTo(disposables)
    }

    fun fetchStartup(userSimType: String) {

        // Builds an endpoint action for /user/startup with the SIM type as the simtype query
        // parameter, and sends it together with an empty NAFResponse.
        var action = NAFAction()
        action.destination = "/user/startup"
        action.type = NAFActionType.ENDPOINT
        action.query = mapOf("simtype" to userSimType)
        var response = NAFResponse()

        val observable = flowRepository.handleResponse(action, response)
            .runInBackgroundSingle(sessionManager)
        observable
            .toObservable()
            .map<UiModel> {
                UiModel.FlowSuccess(it)
            }
            .startWith(UiModel.LoaderDismissed)
            .onErrorReturn {
                UiModel.FlowError(FlowUtils.helpers.toGeneralError(it, appContext))
            }
            .subscribe(uiModel)
            .addTo(disposables)
    }

    // persist in shared preference --
    // set whether device lock screen is shown
    fun markDeviceLockScreenShown() {
        // Clearing disposables cancels every request still running in this view model, so none of
        // them posts a state afterwards; the key written below must match the one read by
        // isDeviceLockScreenShown.
        disposables.clear()
        sharedPrefs.edit {
            putBoolean("isShownDeviceLockScreen", true)
        }
    }

}
