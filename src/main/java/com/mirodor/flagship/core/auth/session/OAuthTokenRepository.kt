/*
 * Keeps the OAuth token in SharedPreferences. Each flow calls a TokenService method, converts the
 * DTO through OAuthAdapters and stores the result as JSON under OAUTH_TOKEN. The IsValid key holds
 * the access token only after requestToken succeeds; fetchTokenForAction, logout and a failed
 * requestToken remove it. refreshToken reads it to pick its path. Every public result subscribes
 * on the io scheduler.
 */
package com.mirodor.flagship.core.auth.session

import android.content.SharedPreferences
import androidx.core.content.edit

import account.impl.AccountManager2
import account.impl.AccountRepository

import com.google.gson.Gson
import com.mirodor.flagship.core.auth.model.OAuthAdapters
import com.mirodor.flagship.core.auth.model.OAuthResponse
import com.mirodor.flagship.core.auth.oauth.TokenService
import com.mirodor.flagship.core.network.retrofit.WrappedHttpException
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.subscribeOnIoCompletable

import dagger.Lazy

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import retrofit2.HttpException
import timber.log.Timber

class OAuthTokenRepository(
    private val sharedPrefs: SharedPreferences,
    private val oAuthService: TokenService,
    private val accountRepositoryProvider: Lazy<AccountRepository>,
    private val ssoAccountRepositoryProvider: Lazy<AccountManager2>,
    private val oAuthAdapters: OAuthAdapters) : SessionActions {

    private val schedulers = SchedulerProvider.getInstance()

    companion object {
        const val OAT_PREFS_TOKEN = "OAUTH_TOKEN"
        // Despite the name, this key stores the access token string, and an empty value means none
        // is held.
        const val OAT_PREFS_ACCESS_TOKEN = "IsValid"
    }

    /**
     * On a WrappedHttpException whose cause is a 401 HttpException, this runs fetchTokenForAction
     * and then requestToken. requestToken sets IsValid again. Any other code, or any other error
     * type, runs only fetchTokenForAction, which leaves IsValid removed. Example: a wrapped 500
     * gives fetch only, so the next refreshToken takes the fetch path.
     */
    private fun verifyAccessToken(): Completable {
        return runInBackgroundSingle(oAuthService.exchangeToken(), schedulers)
                .map { oauthResponseDTO -> oAuthAdapters.deserializeToOAuthResponse(oauthResponseDTO) }
                .doOnSuccess{
                    Timber.d("[generateAccessToken] updating shared pref values")
                    saveTokenToPrefs(it)
                }
                .toCompletable()
                .onErrorResumeNext {
                    // The error may be a WrappedHttpException whose cause is an
                    // HttpException.
                    val httpException = (it as? WrappedHttpException)?.cause as? HttpException
                    // On 401 fetch a new token and then request a bearer token
                    return@onErrorResumeNext httpException?.let { error ->
                        if (error.code() != 401) {
                            fetchTokenForAction("OAUTH_TOKEN")
                        } else {
                            fetchTokenForAction("OAUTH_TOKEN").andThen(requestToken())
                        }
                    } ?: fetchTokenForAction("OAUTH_TOKEN")
                }.subscribeOnIoCompletable(schedulers)
    }

    private fun saveTokenToPrefs(oauthResponse: OAuthResponse) {
        // Stores the whole converted response, not just the access token.
        val serializedTokenString = Gson().toJson(oauthResponse)
        sharedPrefs.edit {
            putString(OAT_PREFS_TOKEN, serializedTokenString)
        }
    }

    private fun clearTokenPrefs() {
        sharedPrefs.edit {
            remove(OAT_PREFS_TOKEN)
        }
    }

    override fun logout(): Completable {

        Timber.d("[invalidateToken]")

        // A revoke error is logged and swallowed, so the chain continues into andThen either way.
        // A fresh token is then fetched; only that fetch's error reaches the caller, logged by
        // InvalidateTokenErrorLogger.
        return oAuthService.logout()
                .doOnSuccess {
                    clearTokenPrefs()
                    sharedPrefs.edit {
                        remove(OAT_PREFS_ACCESS_TOKEN)
                    }
                }
                .onErrorReturn {
                    Timber.e(it.cause, "[invalidateToken] error")
                    fetchTokenForAction("OAUTH_TOKEN")
                }
                .toCompletable()
                .andThen(fetchTokenForAction("OAUTH_TOKEN"))
                .doOnError(InvalidateTokenErrorLogger)
                .subscribeOnIoCompletable(schedulers)
    }

    /**
     * On success, this saves the response and writes its access token under IsValid, which is the
     * only place that key is set. On error, it removes IsValid and the error still reaches the
     * caller.
     */
    override fun requestToken(): Completable {

        Timber.d("[generateAccessToken] invoking")

        return oAuthService
                .requestToken()
                .map { oauthResponseDTO -> oAuthAdapters.deserializeToOAuthResponse(oauthResponseDTO) }
                .doOnSuccess{
                    Timber.d("[generateAccessToken] updating shared pref values")
                    saveTokenToPrefs(it)
                    sharedPrefs.edit {
                        putString(OAT_PREFS_ACCESS_TOKEN, it.accessToken)
                    }
                }
                .onErrorResumeNext(ErrorPropagator)
                .doOnError {
                    Timber.e(it, "*** [generateAccessToken] error")
                    sharedPrefs.edit {
                        remove(OAT_PREFS_ACCESS_TOKEN)
                    }
                }
                .toCompletable()
                .subscribeOnIoCompletable(schedulers)
    }

    override fun refreshToken(): Completable {
        // A missing key yields the default "", so an absent token and an empty one take the same
        // branch.
        val token = sharedPrefs.getString(OAT_PREFS_ACCESS_TOKEN, "")
        val isTokenEmpty = token?.contentEquals("")
        return when {
            isTokenEmpty!! -> fetchTokenForAction("OAUTH_TOKEN")
            // The Lazy repositories are resolved only when a token exists, and the SSO one only if
            // the first is logged out. Example: token "abc" with either account logged in leads to
            // verifyAccessToken; with neither, it leads to fetchTokenForAction.
            accountRepositoryProvider.get().isLoggedIn() || ssoAccountRepositoryProvider.get().isLoggedIn() -> verifyAccessToken()
            else -> fetchTokenForAction("OAUTH_TOKEN")
        }
    }

    /**
     * Logs fetch failures without handling them, so the error still propagates.
     */
    private object GenerateTokenErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "*** [generateAccessToken] error")
        }
    }

    /**
     * Fetches a token through oAuthService.refreshToken, saves it and clears IsValid. refreshToken
     * therefore keeps choosing this path until requestToken succeeds.
     */
    fun fetchTokenForAction(oatRequestAction: String): Completable {

        Timber.d("[generateAccessToken] invoking")

        return oAuthService
            .refreshToken()
            .map { oauthResponseDTO -> oAuthAdapters.deserializeToOAuthResponse(oauthResponseDTO) }
            .doOnSuccess {
                Timber.d("[generateAccessToken] updating shared pref values")
                saveTokenToPrefs(it)
                sharedPrefs.edit {
                    remove(OAT_PREFS_ACCESS_TOKEN)
                }
            }
            .toCompletable()
            .doOnError(GenerateTokenErrorLogger)
            .subscribeOnIoCompletable(schedulers)
    }

    private object ErrorPropagator : Function<Throwable, SingleSource<out OAuthResponse>> {
        override fun apply(throwable: Throwable): Single<OAuthResponse> {
            return Single.error(throwable)
        }
    }

    /**
     * Logs logout failures from the trailing fetch.
     */
    private object InvalidateTokenErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "[invalidateToken] error")
        }
    }
}
