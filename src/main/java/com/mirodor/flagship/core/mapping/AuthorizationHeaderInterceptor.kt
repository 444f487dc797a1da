/*
 * Adds authorization headers to each request and retries once with a forced Firebase token refresh
 * when the first attempt gets a 401. Debug builds build the Authorization value from an OAuth JSON
 * stored in shared preferences, or from per-environment Basic credentials for auth calls. Other
 * builds send the environment's API key. proceedWithAuth then fetches the Firebase token
 * synchronously and adds Firebase-Token or id-token headers. One request builder is shared by both
 * attempts, so header changes made in the first attempt carry into the retry.
 */
package com.mirodor.flagship.core.mapping

import android.content.SharedPreferences
import android.util.Base64
import account.impl.FirebaseTokenSource
import com.google.gson.Gson
import com.mirodor.flagship.account.model.FirebaseTokenInfo
import com.mirodor.flagship.account.model.NoToken
import com.mirodor.flagship.account.model.TokenInfo
import com.mirodor.flagship.core.auth.model.OAuthResponse
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.environment.model.Environment
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Request
import okhttp3.Response
import okhttp3.Interceptor
import timber.log.Timber

class VmAuthorizationHeaderInterceptor constructor(
    private val environmentRepository: ServiceConfig,
    private val tokenRepository : FirebaseTokenSource,
    private val sharedPrefs: SharedPreferences
) :
    Interceptor {
    
    /**
     * Read once at construction, so a later change to the debug setting does not affect an
     * existing interceptor.
     */
    private val debug = environmentRepository.isDebug()

    /**
     * Blocks the calling thread until the token source emits. Any failure, including a result that
     * is not a FirebaseTokenInfo, is logged and mapped to NoToken so the request still proceeds.
     */
    private fun firebaseTokenInfo(
        force: Boolean
    ): FirebaseTokenInfo {
        return try {
            tokenRepository.getFirebaseToken(force).blockingGet() as FirebaseTokenInfo
        } catch (t: Exception) {
            Timber.e(t, "[getFirebaseToken] error retrieving firebase token")
            NoToken
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val shouldRetryOnFirstFailure: Boolean
        val requestBuilder: Request.Builder

        if (debug) {
            val environment = environmentRepository.getEnvironmentModel().type
            // Debug builds encode a per-environment client id and secret pair as HTTP Basic
            // credentials. These are used only for auth URL calls that are neither GET nor DELETE.
            val plainCred = when (environment) {
                Environment.PRODUCTION -> "PRODUCTION_CLIENT_ID:PRODUCTION_CLIENT_SECRET".toByteArray(
                    charset = Charset.forName("UTF-8")
                )
                Environment.PREPROD   -> "PREPROD_CLIENT_ID:PREPROD_CLIENT_SECRET".toByteArray(
                    charset = Charset.forName("UTF-8")
                )
                Environment.TEST5   -> "TEST5_CLIENT_ID:TEST5_CLIENT_SECRET".toByteArray(
                    charset = Charset.forName("UTF-8")
                )
                else -> "".toByteArray(charset = Charset.forName("UTF-8"))
            }
            val debugBasicAuth = "Basic ${Base64.encodeToString(plainCred, Base64.NO_WRAP)}"
            val authToken: String?
            if (!chain.request().url().toString().contains("/auth")) {
                val gson: Gson = Gson()
                // If no token is stored, Gson returns null, so authToken stays null and no
                // Authorization header is added below.
                val response: OAuthResponse? = gson.fromJson(sharedPrefs.getString("OAUTH_TOKEN", ""), OAuthResponse::class.java)
                authToken = response?.let { "Bearer ${it.accessToken}" }
                shouldRetryOnFirstFailure = true
            } else {
                val gson: Gson = Gson()
                val oauthResponse = gson.fromJson(sharedPrefs.getString("OAUTH_TOKEN", ""), OAuthResponse::class.java)
                authToken = when {
                    // DELETE on an auth URL sends the bare access token without the Bearer prefix,
                    // while GET uses the Bearer form.
                    chain.request().method() == "DELETE" -> oauthResponse?.accessToken
                    chain.request().method() == "GET" -> oauthResponse?.let { "Bearer ${it.accessToken}" }
                    else -> debugBasicAuth
                }
                // Auth URL calls in debug are never retried, so a 401 from them is returned
                // unchanged.
                shouldRetryOnFirstFailure = false
            }

            requestBuilder = chain.request().newBuilder().apply {
                authToken?.let { addHeader("Authorization", it) }
            }
        } else {
            requestBuilder = chain.request().newBuilder().apply {
                addHeader(
                    "Authorization",
                    environmentRepository
                        .getEnvironmentModel()
                        .authHeaderApiKey
                )
            }
            // Non-debug builds always allow the single retry.
            shouldRetryOnFirstFailure = true
        }

        //go through the full process on the first attempt
        var response = proceedWithAuth(chain, requestBuilder, false)

        //only retry under these circumstances
        if (response.code() == 401 && shouldRetryOnFirstFailure) {
            Timber.d("[intercept] received 401 Unauthorized - attempt token refresh and single request retry")

            //if we got a 401 do a bit more work and try one more time with a force refresh
            response.close()
            // Because the same builder is reused, the Authorization header is not recomputed; only
            // the Firebase token is fetched again, with force refresh.
            response = proceedWithAuth(chain, requestBuilder, true)

            //we either have a working token or an error but nothing else for this request
        }

        return response
    }

    private fun proceedWithAuth(
        chain: Interceptor.Chain,
        requestBuilder: Request.Builder,
        forceRefresh: Boolean
    ): Response {
        when {
            // The fetch only decides the branch; the header value is read separately through
            // getCachedToken.
            firebaseTokenInfo(forceRefresh) is TokenInfo -> {
                // Removing the header first keeps only one Firebase-Token header when the shared
                // builder is reused for the retry.
                requestBuilder.removeHeader("Firebase-Token")
                // In debug builds only the token exchange URL gets a token header; other debug
                // requests get none.
                if (debug && chain.request().url().toString().contains("/auth/tokenExchange")) {
                    requestBuilder.addHeader("id-token", tokenRepository.getCachedToken())
                } else if (debug) {
                    // nothing yet
                } else {
                    requestBuilder.addHeader("Firebase-Token", tokenRepository.getCachedToken())
                }
            }
            // This branch runs only when the fetch did not yield a TokenInfo. The debug token
            // exchange call still sends the cached token plus an "auth: new" marker.
            debug && chain.request().url()
                .toString()
                .contains("/auth/tokenExchange") -> {
                requestBuilder.addHeader("id-token", tokenRepository.getCachedToken())
                requestBuilder.addHeader("auth", "new")
            }
            else -> {
                // nothing to do here - no token present
            }
        }

        return chain.proceed(requestBuilder.build())
    }
}
