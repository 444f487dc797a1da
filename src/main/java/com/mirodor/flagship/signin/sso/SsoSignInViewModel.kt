/*
 * A view model for single sign-on that turns results from the account repository and the sign-out
 * manager into SignInState values on one LiveData, uiModel. Each public action builds its own Rx
 * chain, runs it through a runInBackground helper with sessionManager, subscribes _uiModel
 * directly as the observer and adds the subscription to disposables. The intent-producing actions
 * emit Finished first and then the wrapped intent. getAccountDetails stores the token and account
 * id before requesting the account, and maps the outcome to Closed, Forbidden or Error.
 */
package com.mirodor.flagship.signin.sso

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import account.impl.AccountManager2
import app.cart.FlowUtils
import app.account.navigation.LandingActivityNavigator
import com.quatador.mobile.platform.phoenix.core.Account2
import com.mirodor.flagship.account.model.TokenInfo
import com.mirodor.flagship.core.auth.SignOutManager
import com.mirodor.flagship.core.network.retrofit.WrappedHttpException
import com.mirodor.flagship.core.swrve.EngagementListener
import com.mirodor.flagship.core.swrve.event.SwrveEvent
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class SsoSignInViewModel constructor(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val ssoAccountRepo: AccountManager2,
    landingScreenRoutingRepository: LandingActivityNavigator,
    application: Application,
    private val swrveEventManager: EngagementListener,
    private val signOutManager: SignOutManager
) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<SignInState>()
    val uiModel: LiveData<SignInState> = _uiModel

    /**
     * token and expiresAt are force-unwrapped, so a null in either throws before anything is saved
     * or emitted; expiresAt fills both the third and fourth TokenInfo arguments.
     */
    fun getAccountDetails(iAccount: Account2, accountName: String) {
        ssoAccountRepo.saveToken(
            TokenInfo(
                iAccount.token!!,
                iAccount.lastActiveTime,
                iAccount.expiresAt!!,
                iAccount.expiresAt!!
            )
        )
        ssoAccountRepo.saveAccountId(accountName)
        ssoAccountRepo.getApiGeeAccount("", null)
            .map {
                // The cast widens the stream type so onErrorReturn below can return Forbidden or
                // Error.
                SignInState.Closed as SignInState
            }
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .onErrorReturn { throws ->
                // A 403 response is reported separately from other failures
                (throws as? WrappedHttpException)?.flowErrorResponse?.run {
                    // The code is compared as a string: "403" gives Forbidden and "500" gives
                    // Error. A throwable that is not a WrappedHttpException, or one with no
                    // flowErrorResponse, falls through to the elvis and also gives Error.
                    when (status.code) {
                        "403" -> SignInState.Forbidden(FlowUtils.toGeneralError(throws, appContext))
                        else -> SignInState.Error(FlowUtils.toGeneralError(throws, appContext))
                    }
                } ?: SignInState.Error(FlowUtils.toGeneralError(throws, appContext))
            }
            .doOnComplete {
                // onErrorReturn turns a failure into an item followed by completion, so
                // SigninComplete is sent after failed lookups as well as successful ones.
                swrveEventManager.onEvent(SwrveEvent.SigninComplete)
            }
            .doOnError {
                it.printStackTrace()
                Timber.d("[getAccountDetails] $it")
            }
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    fun isSignedIn() = ssoAccountRepo.isLoggedIn()

    fun isYahooSsoEnabled() = remoteConfigRepository.isEnabled(FeatureToggle.YAHOO_SSO)


    fun launchSsoSignIn() {
        ssoAccountRepo.loginIntent
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnNext { intent -> Timber.d("[navigateToHome] intent=$intent") }
            .map { intent ->
                if (intent.extras?.getString(AccountManager2.LOGGED_IN_EVENT.name) != null) {
                    SignInState.IntentInfo(intent)
                } else {
                    SignInState.IntentInfoForResult(intent)
                }
            }
            .startWith(SignInState.Finished)
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    fun launchSsoSignUp() {
        ssoAccountRepo.signupIntent
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnNext { intent -> Timber.d("[navigateToHome] intent=$intent") }
            .map { intent ->
                if (intent.extras?.getString(AccountManager2.LOGGED_IN_EVENT.name) != null) {
                    SignInState.IntentInfo(intent)
                } else {
                    SignInState.IntentInfoForResult(intent)
                }
            }
            .startWith(SignInState.Finished)
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    fun openScreenLanding(context: Context) {
        ssoAccountRepo.screenLandingIntent(false, false, true, false, false)
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnNext { intent -> Timber.d("[navigateToHome] intent=$intent") }
            .map<SignInState> { intent -> SignInState.IntentInfo(intent) }
            .startWith(SignInState.Finished)
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    /**
     * When the sign-out Completable completes, the result becomes the single value Skipped; any
     * error is logged and replaced by Cancelled, so the observer never receives an error.
     */
    fun signOut() {
        signOutManager.signOut()
            .doOnComplete { Timber.w("[signOut] log out successful") }
            .toSingle { SignInState.Skipped as SignInState }
            .runInBackgroundSingle(sessionManager)
            .doOnError { e -> Timber.e(e, "[signOut] error logging out") }
            .onErrorReturn { SignInState.Cancelled }
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    fun loadCurrentAccount() {
        // Single.just evaluates logout() right away on the calling thread, not in the background;
        // its result is only logged, and the stream emits Finished and then Completed.
        Single.just(ssoAccountRepo.logout())
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnNext { b -> Timber.d("[navigateToHome] intent=$b") }
            .map { SignInState.Completed as SignInState }
            .startWith(SignInState.Finished)
            .subscribe(_uiModel)
            .addTo(disposables)
    }

}
