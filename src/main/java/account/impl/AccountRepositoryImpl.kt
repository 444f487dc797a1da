/*
 * Decides whether a user is signed in, loads the signed-in user and picks the first screen to open
 * from that user's state. It also builds the sign-in and sign-up intents and stores the token and
 * account id. A user counts as signed in only when an SSO account is current and a non-empty
 * IS_VALID flag sits in shared preferences. getCurrentUser pairs the fetched account payload with
 * the SSO account found under the stored ACCOUNT_ID and caches the result in account.
 * screenLandingIntent checks sign-in first, then maps the customer state to an activity intent.
 */
package account.impl

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import account.api.AccountApi
import app.auth.activation.ActivationStore
import app.auth.activation.BiometricHelper
import com.quatador.mobile.platform.phoenix.core.Auth
import com.quatador.mobile.platform.phoenix.core.AuthManager
import com.quatador.mobile.platform.phoenix.core.CurrentAccount
import com.quatador.mobile.platform.phoenix.core.Account2
import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.account.model.SSOUser
import com.mirodor.flagship.account.model.TokenInfo
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.account.model.compositeCustomerState
import com.mirodor.flagship.account.ui.ActiveUserActivity
import com.mirodor.flagship.account.ui.PreactiveUserActivity
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.auth.session.SessionActions
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoCompletable
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import com.mirodor.flagship.core.util.SynchronizedDelegate
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupLandingActivity
import timber.log.Timber

class AccountRepositoryImpl(
    private val accountService: AccountApi,
    environmentRepository: ServiceConfig,
    private val ssoTokenRepo: TokenCache,
    private val application: Application,
    cartRepository: CartRepository,
    private val activationReadyRepository: ActivationStore,
    biometricAuthRepository: BiometricHelper,
    private val sharedPrefs: SharedPreferences,
    private val oAuthRepository: dagger.Lazy<SessionActions>
) : AccountManager2 {
    /**
     * Used by getLoginIntent and getSignupIntent to check whether the device holds any accounts
     * before they add a login hint.
     */
    private val authManager = AuthManager.getInstance(application.applicationContext)
    private val schedulerProvider = SchedulerProvider.getInstance()

    // flag used to enable/disable OAuth functionality
    private val oAuthEnabled = environmentRepository.isDebug

    /**
     * Last user account cached after a successful fetch by getCurrentUser or getApiGeeAccount;
     * null until then, with reads and writes going through SynchronizedDelegate.
     */
    var account: Account? by SynchronizedDelegate(null)

    /**
     * Logs the value before and after the write so that each replacement of the cached account can
     * be traced.
     */
    private fun cacheAccount(value: Account) {
        Timber.d("==> [cacheAccount] old account value=$account")
        account = value
        Timber.d("==> [cacheAccount] new account value=$account")
    }

    /**
     * Clears the token cache and, only when oAuthEnabled (the environment's debug flag) is set,
     * logs out through the lazily resolved session actions; the returned Completable runs on the
     * IO scheduler.
     */
    override fun logout(): io.reactivex.Completable {
        // obtain completable for OAuth log out (if enabled)
        val oAuthLogout = when {
            oAuthEnabled -> io.reactivex.Completable.fromAction {
                oAuthRepository.get().logout()
            }
            else -> io.reactivex.Completable.complete()
        }
        // clearToken() is evaluated while this chain is built, so the token cache is emptied as
        // soon as logout() is called; the OAuth step runs only when the Completable is subscribed.
        val logoutCompletable = io.reactivex.Observable.just(ssoTokenRepo.clearToken())
            .flatMapCompletable { oAuthLogout.doOnComplete { } }
            .doOnError(LogOAuthError)
        return logoutCompletable
            .subscribeOnIoCompletable(schedulerProvider)
    }

    /**
     * Requests a fresh token first and fetches the account only after that request completes. A
     * token error is logged and passed on, so the fetch is skipped; a successful fetch refreshes
     * the cached account.
     */
    override fun getApiGeeAccount(accountId: String?, currentAccount: Account2?): io.reactivex.Single<User> {
        val getAccount = accountService.fetchAccount()
                .flatMap {
                    // Looks up the SSO account by the id that saveAccountId stored under
                    // ACCOUNT_ID; a missing key makes the lookup use "".
                    val account = AuthManager.getInstance(application).findAccountById(sharedPrefs.getString(
                            ACCOUNT_ID, "").toString())
                    if (account != null) {
                        io.reactivex.Single.just(User(SSOUser(account), it))
                    } else {
                        null
                    }
                }
                .doOnSuccess { cacheAccount(it.account) }
                .doOnError(LogAccessTokenError)
        return oAuthRepository.get().requestToken()
                .doOnError(LogSignInAccessTokenError)
                .andThen(getAccount)
                .subscribeOnIoSingle(schedulerProvider)
    }

    /**
     * Returns true only when both checks pass: an SSO account is current, and IS_VALID holds a
     * non-empty string, where a missing key reads as "".
     */
    override fun isLoggedIn(): Boolean {
        val ssoId = CurrentAccount.get(application.applicationContext)
        return if (ssoId == null || sharedPrefs.getString(IS_VALID, "").toString().isEmpty()) {
            false
        } else {
            true
        }
    }

    /**
     * Resolves to the prospective landing intent for anyone not signed in. Otherwise it fetches
     * the current user and picks an activity from the composite customer state, and every error
     * falls back to the prospective landing intent.
     */
    override fun screenLandingIntent(
        isSessionExpired: Boolean,
        isActivationReady: Boolean,
        showIncompleteRegistrationLink: Boolean,
        incompleteFirebaseInstanceId: Boolean,
        toastGuestIssue: Boolean
    ): io.reactivex.Single<Intent> {
        // These sign-in checks return at once without a network call, so guests never reach
        // getCurrentUser.
        if (!isLoggedIn()) {
            return io.reactivex.Single.just(
                ProspectiveLandingActivity.createIntent(application.applicationContext,
                    true)
            )
        }
        if (CurrentAccount.get(application.applicationContext) == null) {
            return io.reactivex.Single.just(
                ProspectiveLandingActivity.createIntent(application.applicationContext,
                    true)
            )
        }

        if (sharedPrefs.getString(IS_VALID, "")!!.isEmpty()) {
            return io.reactivex.Single.just(
                ProspectiveLandingActivity.createIntent(application.applicationContext,
                    true)
            )
        }

        // An error is logged here, and onErrorReturnItem below then replaces it, so the returned
        // Single never fails.
        return getCurrentUser()
            .doOnError(LogAccountRetrievalError)
            .flatMap {
                val customerState = it.account.compositeCustomerState()

                // For example, a PURCHASED or PREACTIVE customer whose activation is not ready
                // gets PreactiveUserActivity.createIntent(application, true), and one whose
                // activation is ready gets the single-argument form; REGISTERED goes to service
                // signup.
                val resolvedIntent = when (customerState){

                    CustomerState.PROSPECT, CustomerState.UNKNOWN -> when {
                        else -> io.reactivex.Single.just(ProspectiveLandingActivity.createIntent(application.applicationContext, true))
                    }

                    CustomerState.REGISTERED -> io.reactivex.Single.just(
                        ServiceSignupLandingActivity.createIntent(application))

                    CustomerState.PURCHASED, CustomerState.PREACTIVE -> when {
                        !activationReadyRepository.isActivationReady -> io.reactivex.Single.just(
                            PreactiveUserActivity.createIntent(application, true)
                        )
                        else -> io.reactivex.Single.just(
                            PreactiveUserActivity.createIntent(application)
                        )
                    }

                    CustomerState.ACTIVE, CustomerState.PAUSED, CustomerState.LAPSED, CustomerState.SUSPENDED, CustomerState.TERMINATED -> io.reactivex.Single.just(
                        ActiveUserActivity.IntentBuilder.buildIntent(application, true)
                    )
                }

                Timber.d("[getLandingActivityIntent] resolvedCustomerState=$customerState - resolvedIntent=$resolvedIntent")

                // Every chosen intent gets the "SsoLoggedIn" extra before it is emitted.
                resolvedIntent.map { it.putExtra("SsoLoggedIn", "SsoLoggedIn") }
            }
            .onErrorReturnItem(ProspectiveLandingActivity.createIntent(application.applicationContext, true))
    }


    /**
     * Fetches the account payload and, after it arrives, pairs it with the SSO account for the
     * stored id. On success it caches the account; errors are logged and passed on to the caller.
     */
    override fun getCurrentUser(): io.reactivex.Single<User> {
        return accountService.fetchAccount()
            .flatMap {
                val account = AuthManager.getInstance(application).findAccountById(sharedPrefs.getString(
                    ACCOUNT_ID, "").toString())
                if (account != null) {
                    io.reactivex.Single.just(User(SSOUser(account), it))
                } else {
                    null
                }
            }
            .doOnSuccess { cacheAccount(it.account) }
            .doOnError(LogAccessTokenFallbackError)
            .subscribeOnIoSingle(schedulerProvider)
    }

    /**
     * Builds the sign-in intent at once, with no network call, and skips the account picker. The
     * custom query parameters go in as an extra of the built intent.
     */
    override fun getLoginIntent(): io.reactivex.Single<Intent> {
        val customParams = HashMap<String, String>()
        val builder = Auth.SignIn()
        builder.skipAccountPicker(true)
        // A login hint and a preset account are sent only when authManager.accounts is non-empty and an
        // SSO account is current. The appsrc is "harmony-init" either way.
        val intent: Intent = if (!authManager.accounts.isEmpty() && CurrentAccount.get(application.applicationContext) != null) {
            // The hint is the string form of the current SSO account value.
            customParams["login_hint"] = CurrentAccount.get(application).toString()
            customParams["appsrc"] = "harmony-init"
            builder.setLoginHint(CurrentAccount.get(application) ?: "")
            builder.build(application).putExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams", customParams)
        } else {
            customParams["appsrc"] = "harmony-init"
            builder.build(application).putExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams", customParams)
        }
        return io.reactivex.Single.just(intent)
    }

    /**
     * Matches getLoginIntent except for the appsrc sent when a login hint is present; without a
     * hint both send the same appsrc.
     */
    override fun getSignupIntent(): io.reactivex.Single<Intent> {
        val customParams = HashMap<String, String>()
        val builder = Auth.SignIn()
        builder.skipAccountPicker(true)
        val intent: Intent = if (!authManager.accounts.isEmpty() && CurrentAccount.get(application.applicationContext) != null) {
            customParams["login_hint"] = CurrentAccount.get(application).toString()
            customParams["appsrc"] = "harmony"
            builder.setLoginHint(CurrentAccount.get(application) ?: "")
            builder.build(application).putExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams", customParams)
        } else {
            customParams["appsrc"] = "harmony-init"
            builder.build(application).putExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams", customParams)
        }
        return io.reactivex.Single.just(intent)
    }

    /**
     * Hands the token straight to the token cache; the cache is emptied again by logout.
     */
    override fun saveToken(tokenInfo: TokenInfo) {
        ssoTokenRepo.setTokenInfo(tokenInfo)
    }

    /**
     * apply() writes in the background; getCurrentUser and getApiGeeAccount later look up the SSO
     * account by this stored value.
     */
    override fun saveAccountId(usreAccount: String) {
        val editor = sharedPrefs.edit()
        editor.putString(ACCOUNT_ID, usreAccount)
        editor.apply()
    }

    /**
     * Shared-preference keys; ACCOUNT_ID is stored under the key "username".
     */
    companion object {
        private const val IS_VALID = "IsValid"
        private const val ACCOUNT_ID = "username"
    }

    /**
     * Stateless error loggers, each attached by doOnError to one call chain, so they log and do
     * not consume the error.
     */
    private object LogAccountRetrievalError : io.reactivex.functions.Consumer<Throwable> { override fun accept(t: Throwable) { Timber.e(t, "error retrieving user account") } }
    private object LogSignInAccessTokenError : io.reactivex.functions.Consumer<Throwable> { override fun accept(t: Throwable) { Timber.d("[generateSignInAccessToken]  error invoked.${t.printStackTrace()}") } }
    private object LogOAuthError : io.reactivex.functions.Consumer<Throwable> { override fun accept(t: Throwable) { Timber.d("${t.printStackTrace()}") } }
    private object LogAccessTokenError : io.reactivex.functions.Consumer<Throwable> { override fun accept(t: Throwable) { Timber.e(t, "*** [generateAccessToken] error") } }
    private object LogAccessTokenFallbackError : io.reactivex.functions.Consumer<Throwable> { override fun accept(t: Throwable) { Timber.e(t, "*** [generateAccessToken] error") } }
}
