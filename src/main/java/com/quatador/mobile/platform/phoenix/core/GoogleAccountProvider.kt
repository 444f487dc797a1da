/*
 * Runs a Google sign-in and passes the result to a SignInListener. getSignInIntent builds a client
 * that requests an ID token, a server auth code, email, profile and each scope from a string-array
 * resource. The caller launches that intent and passes the returned data to handleSignInResult. A
 * signed-in account goes to the listener as a header and parameter map; a missing account or an
 * ApiException goes to onError with a code. The Google session is then signed out through a client
 * built again from the same resources.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal open class GoogleAccountProvider(private val listener: SignInListener) {
    interface SignInListener {
        fun onSuccess(pair: StringMapPair)
        fun onError(errorCode: Int, errorMessage: String?)
    }

    internal open fun getSignInClient(activity: Activity): GoogleSignInClient {
        val resources = activity.resources
        val clientId = resources.getString(StringResources.GOOGLE_OAUTH_CLIENT_ID)
        val id_scopes = AttributeIds.GPST_REQUEST_SCOPES
        val scopes = resources.getStringArray(id_scopes)

        // Both the ID token and the server auth code are requested for the same client ID
        // resource.
        val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId )
                .requestServerAuthCode(clientId)
                .requestEmail()
                .requestProfile() // need profile
        // Each entry of the scopes array becomes its own Scope; an empty array adds nothing beyond
        // the default sign-in options.
        for (scope in scopes) {
            builder.requestScopes(Scope(scope))
        }

        val gso = builder.build()

        return GoogleSignIn.getClient(activity, gso)
    }

    internal open fun getSignInIntent(activity: Activity): Intent {
        return getSignInClient(activity).signInIntent
    }

    internal open fun handleSignInResult(activity: Activity, data: Intent?) {
        // The Task returned from this call is always completed, no need to attach a listener.
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        handleSignInTask(activity, task)
    }

    private fun handleSignInTask(activity: Activity, task: Task<GoogleSignInAccount>) {
        try {
            val account = getAccountFromTask(task)

            // A null account is reported with code 12500 and a fixed message, through the same
            // onError call that ApiException status codes use.
            if (account != null) {
                sendAccountResult(account)
                PhoenixAnalytics.getInstance().sendEvent("phnx_gpst_sign_in_google_success", null)
                Encoders.Logger.logDebug(TAG, "Get token successfully")
            } else {
                Encoders.Logger.logDebug(TAG, "Google Account is null")
                listener.onError(12500, "no google account signs in")
            }

        } catch (e: ApiException) {
            // Google Sign In failed, report the error to the listener
            listener.onError(e.statusCode, e.message)
            Encoders.Logger.logError(TAG, "ApiException: ${e.statusCode}")
        } finally {
            // The finally block signs out after a success, a null account and an ApiException
            // alike. Other exceptions also pass through it before they propagate.
            signOut(activity)
        }
    }

    @Throws(ApiException::class)
    internal open fun getAccountFromTask(completedTask: Task<GoogleSignInAccount>): GoogleSignInAccount? {
        // getResult rethrows the task's failure as ApiException, which handleSignInTask catches to
        // report its status code.
        return completedTask.getResult(ApiException::class.java)
    }

    @VisibleForTesting
    internal open fun sendAccountResult(googleAccount: GoogleSignInAccount) {
        val idToken = googleAccount.idToken
        // The token goes out under the "x-google-id-token" header, and the auth code and email go
        // out as parameters. Any of these can be null if the account lacks it, because
        // GoogleSignInAccount getters are nullable.
        val headers = hashMapOf("x-google-id-token" to idToken)
        val parameters = hashMapOf(
                "authCode" to googleAccount.serverAuthCode,
                "username" to googleAccount.email)
        listener.onSuccess(StringMapPair(headers, parameters))
    }

    @VisibleForTesting
    internal open fun signOut(activity: Activity) {
        // A new client is built here instead of reusing one; the completion callback only logs and
        // ignores whether sign-out succeeded.
        getSignInClient(activity).signOut()
                .addOnCompleteListener(SignOutCallback());
    }

    class SignOutCallback : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            Encoders.Logger.logDebug(TAG, "Sign out user successfully")
        }
    }

    companion object {
        private const val TAG = "GoogleAccountProvider"
    }
}
