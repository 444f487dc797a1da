/*
 * Drives an email verification screen. It checks whether the account's email is verified, resends
 * the verification email, runs flow actions and polls verification on a timer. Each Rx chain turns
 * failures into values with onErrorReturn and then pushes results into a ConsumableLiveData. Only
 * the LiveData views of these holders are public, and every subscription is added to disposables.
 * startCountdown calls verifyEmail repeatedly, so new results keep arriving on emailVerification
 * while the timer runs.
 */
package com.mirodor.flagship.ice.ui

import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import account.impl.AccountRepository
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.runInBackgroundCompletable
import com.mirodor.flagship.flow.repository.NAFFlowService
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.Callable

class EmailVerificationViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator,
    private val accountRepository: AccountRepository)
    : BaseViewModel() {

    /**
     * Keeps the running timer so that startCountdown or cancelCountdown can stop it. It is null
     * until the first start.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The private holders are passed straight to subscribe as Rx observers.
     */
    private val uiActionModel = ConsumableLiveData<CtaUiState>()
    val uiAction: LiveData<CtaUiState> = uiActionModel

    private val emailVerificationModel = ConsumableLiveData<VerificationUiModel>()
    val emailVerification: LiveData<VerificationUiModel> = emailVerificationModel


    private val resendEmailModel = ConsumableLiveData<ErrorState>()
    val resendEmail: LiveData<ErrorState> = resendEmailModel


    private val completionStatus = MutableLiveData<String>()

    init {
        NAFResponse()
        PublishRelay.create<Any>()
        BehaviorRelay.create<Any>()
    }

    /**
     * Maps the Boolean from isEmailVerified to VerificationState(true or false). onErrorReturn
     * turns any failure into VerificationError, so observers get a value instead of an Rx error.
     */
    fun verifyEmail() {
        accountRepository.isEmailVerified()
            .runInBackgroundSingle(sessionManager)
            .map(EnabledToVerifyStateMapper.instance)
            .toObservable()
            .onErrorReturn(VerifyErrorMapper.instance)
            .subscribe(emailVerificationModel)
            .addTo(disposables)
    }

    /**
     * Emits Idle first through startWith, then either CtaSuccess wrapping the handled response or
     * CtaError if handleAction fails. A successful call yields Idle, then CtaSuccess(response).
     */
    fun callAction(action: NAFAction, response: NAFResponse) {
        flowRepository.handleAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(ResponseToCtaSuccessMapper.instance)
            .startWith(CtaUiState.Idle)
            .onErrorReturn {
                // Uses FlowUtils helpers with appContext, unlike the ApiErrors path used by the
                // verify and resend calls.
                CtaUiState.CtaError(FlowUtils.helpers.toGeneralError(it, appContext))
            }
            .subscribe(uiActionModel)
            .addTo(disposables)
    }

    fun launchFlowResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    /**
     * A successful send emits ErrorState.Idle; a failure emits Error instead.
     */
    fun resendEmail() {
        // The cast widens the Single's type to ErrorState, so onErrorReturn can emit
        // ErrorState.Error in the same stream.
        accountRepository.sendVerificationEmail()
            .runInBackgroundCompletable(sessionManager)
            .toSingle(Callable { ErrorState.Idle as ErrorState })
            .toObservable()
            .onErrorReturn {
                ErrorState.Error(ApiErrors.toApiError(it).toGeneralError())
            }
            .subscribe(resendEmailModel)
            .addTo(disposables)

    }


    /**
     * Ticks every 1000 ms for time milliseconds and calls verifyEmail on every fifth tick; time =
     * 20000 gives about four checks. Any earlier timer is cancelled first, so only one timer polls
     * at a time.
     */
    fun startCountdown(time: Long) {
        var count = 0
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                count++
                if (count == 5) {
                    verifyEmail()
                    // Resetting to 0 repeats the check every five ticks instead of running it only
                    // once.
                    count = 0
                }
            }
            override fun onFinish() {
                // Written only here, with postValue, which delivers the value on the main thread.
                completionStatus.postValue("completed")
            }
        }.start()
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    /**
     * The stateless mappers are shared through their companion instance, so each chain reuses one
     * object.
     */
    internal class EnabledToVerifyStateMapper : Function<Boolean, VerificationUiModel> {
        companion object {
            val instance: EnabledToVerifyStateMapper = EnabledToVerifyStateMapper()
        }
        override fun apply(enabled: Boolean): VerificationUiModel {
            return mapEnabled(enabled)
        }

        private fun mapEnabled(enabled: Boolean) = VerificationUiModel.VerificationState(enabled)

    }

    internal class VerifyErrorMapper : Function<Throwable, VerificationUiModel> {
        companion object {
            val instance: VerifyErrorMapper = VerifyErrorMapper()
        }
        override fun apply(error: Throwable): VerificationUiModel {
            // Runs any Throwable through ApiErrors before building the GeneralError carried by
            // VerificationError.
            return VerificationUiModel.VerificationError(ApiErrors.toApiError(error).toGeneralError())
        }

    }

    internal class ResponseToCtaSuccessMapper : Function<NAFResponse, CtaUiState> {
        companion object {
            val instance: ResponseToCtaSuccessMapper = ResponseToCtaSuccessMapper()
        }
        override fun apply(response: NAFResponse): CtaUiState {
            return CtaUiState.CtaSuccess(response)
        }
    }
}
