/*
 * Drives the sign-in screen by turning three background calls into one stream of SignInState
 * values on uiModel: a flow action call, an email and password sign-in, and a landing intent
 * lookup. Each pipeline emits SignInStarted before its result, maps the result with one of the
 * private mapper objects, and adds its subscription to disposables. The flow and sign-in pipelines
 * turn failures into state values instead of ending with an error. Every pipeline subscribes to
 * the same uiModelState, so their results arrive in one sequence.
 */
package com.mirodor.flagship.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import app.account.navigation.LandingActivityNavigator
import com.google.firebase.auth.FirebaseAuthException
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.model.ApiErrorCode
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.network.retrofit.WrappedHttpException
import com.mirodor.flagship.core.swrve.EngagementListener
import com.mirodor.flagship.core.swrve.event.SwrveEvent
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class SignInViewModel(
    private val accountRepository: AccountRepository,
    private val landingScreenRoutingRepository: LandingActivityNavigator,
    private val swrveEventManager: EngagementListener,
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    /**
     * Backing holder that each pipeline subscribes to directly, while observers only get the
     * read-only LiveData view.
     */
    private val uiModelState = ConsumableLiveData<SignInState>()
    val uiModel: LiveData<SignInState>
        get() = uiModelState

    private fun isEmailPresent(value: String): Boolean {
        return value.isNotBlank()
    }

    private fun isPasswordPresent(value: String): Boolean {
        return value.isNotBlank()
    }

    fun isCredentialsValid(email: String, password: String): Boolean {
        return isEmailPresent(email) && isPasswordPresent(password)
    }

    fun performAction(action: NAFAction) {
        // startWith comes after map, so SignInStarted precedes FlowSuccess. onErrorReturn comes
        // last, so a failure anywhere above it still reaches the observer as FlowError and does
        // not end the stream with an error.
        flowRepository.callAction(action, NAFResponse())
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(ResponseMapper)
            .startWith(SignInState.SignInStarted)
            .onErrorReturn { SignInState.FlowError(FlowUtils.helpers.toGeneralError(it, appContext)) }
            .subscribe(uiModelState)
            .addTo(disposables)

    }

    /**
     * Hands a flow response to the navigator together with the current activity. Nothing is
     * emitted to uiModel.
     */
    fun routeFlowResponse(currentActivity: Activity, response: NAFResponse) {
        return flowResponseService.navigateFromActivity(currentActivity, response)
    }

    fun login(email: String, password: String) {
        // Unlike performAction, background scheduling is applied after startWith, and failures are
        // mapped through ErrorMapper. Because onErrorReturn ends the stream normally, doOnComplete
        // runs after a mapped failure as well as after success, so SigninComplete is sent in both
        // cases.
        accountRepository.signIn(email, password)
            .map(UserMapper)
            .toObservable()
            .startWith(SignInState.SignInStarted)
            .runInBackgroundObservable(sessionManager)
            .onErrorReturn(ErrorMapper)
            .doOnComplete { swrveEventManager.onEvent(SwrveEvent.SigninComplete) }
            .subscribe(uiModelState)
            .addTo(disposables)
    }


    fun openLandingScreen(context: Context) {
        // The intent is logged before it is wrapped in IntentInfo for the observer to launch. No
        // error mapping is applied in this pipeline.
        landingScreenRoutingRepository.getLandingActivityIntent(context)
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnNext(IntentLogger)
            .map(IntentMapper)
            .startWith(SignInState.SignInStarted)
            .subscribe(uiModelState)
            .addTo(disposables)
    }

    fun onRememberMeChanged(rememberMe: Boolean) {
        // Nothing to do
    }

    private object ResponseMapper : Function<NAFResponse, SignInState> {
        override fun apply(response: NAFResponse): SignInState {
            return SignInState.FlowSuccess(response)
        }
    }

    private object UserMapper : Function<User, SignInState> {
        override fun apply(user: User): SignInState {
            return SignInState.AccountData(user)
        }
    }

    /**
     * Chooses the state by exception type. HTTP failures are parsed into an API error, and the
     * other failures are logged and shown with a message.
     */
    private object ErrorMapper : Function<Throwable, SignInState> {
        override fun apply(throwable: Throwable): SignInState {
            return when (throwable) {
                is WrappedHttpException -> {
                    val e = ApiErrors.toApiError(throwable)
                    // NO_VISIBLE_ACCOUNT is not treated as a failure and yields SignInLoading. A
                    // null parsed error, or any other code, takes the else branch.
                    if (e?.apiErrorCode == ApiErrorCode.NO_VISIBLE_ACCOUNT) {
                        Timber.e(throwable, "no visible account error: $e")
                        return SignInState.SignInLoading
                    } else {
                        Timber.e(throwable, "error logging in: $e")
                        return SignInState.SignInError(e.toGeneralError())
                    }
                }
                is FirebaseAuthException -> {
                    Timber.e(throwable, "error logging in: ${throwable.localizedMessage}")
                    // Every Firebase auth failure gets the same fixed mismatch message, whatever
                    // its cause.
                    return SignInState.SignInError(GeneralError("The information you entered does not match what we have on file."))
                }
                else -> {
                    Timber.e(throwable, "error logging in: ${throwable.localizedMessage}")
                    // The text shown is the exception's localized message, which may be null.
                    return SignInState.SignInError(GeneralError(throwable.localizedMessage))
                }
            }
        }
    }

    private object IntentLogger : Consumer<Intent?> {
        override fun accept(intent: Intent?) {
            Timber.d("[navigateToHome] intent=$intent")
        }
    }

    private object IntentMapper : Function<Intent, SignInState> {
        override fun apply(intent: Intent): SignInState {
            return SignInState.IntentInfo(intent)
        }
    }

}
