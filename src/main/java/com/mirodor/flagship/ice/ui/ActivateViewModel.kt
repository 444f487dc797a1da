/*
 * Loads the current user and publishes whether the account is active as an ActivationUiModel into
 * mutableActivateUiModel, which is passed directly as the subscriber. Failures are logged and
 * turned into an ActivationError model, so the observer always receives a model. A CountDownTimer
 * can reload the state every five seconds until its duration runs out, then posts a threshold
 * message to errorMessage. Starting a new countdown or clearing the view model cancels any running
 * timer.
 */
package com.mirodor.flagship.ice.ui

import android.app.Activity
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.account.model.User
import account.impl.AccountRepository
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.runInBackgroundSingle
import app.cart.OmniscriptNavigator
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class ActivateViewModel(
    private val flowResponseService: OmniscriptNavigator,
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    private val mutableActivateUiModel =
        ConsumableLiveData<ActivationUiModel>()

    val activateUiModel: LiveData<ActivationUiModel> = mutableActivateUiModel

    val errorMessage = MutableLiveData<String>()

    private var countDownTimer: CountDownTimer? = null

    fun loadAccountState() {
        // doOnError sits before onErrorReturn so the logger sees the throwable before it is
        // replaced by an error model.
        accountRepository.getCurrentUser(true)
            .map(::toActivationModelMapper)
            .runInBackgroundSingle(sessionManager)
            .doOnError(AccountErrorLogger)
            .onErrorReturn(ErrorToUiModelMapper)
            .subscribe(mutableActivateUiModel)
            .addTo(disposables)
    }

    private fun toActivationModelMapper(user: User): ActivationUiModel = ActivationUiModel.Success(
        isCustomerActive(user),
        user.account.customerState
    )

    /**
     * Only CustomerState.ACTIVE counts as active; every other state gives false.
     */
    fun isCustomerActive(user: User): Boolean = when (user.account.customerState) {
        CustomerState.ACTIVE -> true
        else -> false
    }

    fun handleResponse(currentActivity: Activity, response: NAFResponse) {
        flowResponseService.navigateFromActivity(currentActivity, response)
    }

    // refreshes the account state every 5 seconds until the given time has passed
    fun startCountdown(
        millisInFuture: Long
    ) {
        // Cancelling first keeps two timers from polling at once when this is called repeatedly.
        countDownTimer?.cancel()
        // Example: with 20_000 ms, ticks fire at roughly 0, 5, 10 and 15 seconds, each reloading
        // the account, and then onFinish runs.
        countDownTimer = object : CountDownTimer(millisInFuture, 5_000L) {

            override fun onFinish() {
                errorMessage.postValue("CounterThresholdReached")
            }

            override fun onTick(millisUntilFinished: Long) {
                // poll the user state on every tick until the timer finishes
                errorMessage.postValue(3.toString())
                loadAccountState()
            }
        }.apply { start() }
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    override fun onCleared() {
        // Cancelled before super.onCleared so no tick can start another load after the view model
        // is torn down.
        countDownTimer?.cancel()
        super.onCleared()
    }

    object AccountErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.e(throwable, "error retrieving account info")
        }
    }

    /**
     * Converts any throwable into an API error and then a general error for the UI model.
     */
    object ErrorToUiModelMapper : Function<Throwable, ActivationUiModel> {
        override fun apply(error: Throwable) =
            ActivationUiModel.ActivationError(
                ApiErrors.toApiError(error).toGeneralError()
            )
    }
}
