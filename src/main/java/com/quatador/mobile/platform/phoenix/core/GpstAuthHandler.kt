/*
 * Intercepts a web view request during Google sign-in, saves its acrumb and specId query values,
 * optionally starts the Google account chooser and answers the web view with waitingResponse. The
 * chooser result goes through onActivityResult to GoogleAccountProvider, whose listener either
 * reloads the web view URL with the returned parameters and headers or records cancellation or
 * failure. acrumb and specId are shared between calls, so loadAuthUrl relies on interceptRequest
 * having run first; until then both are null.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceResponse
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes

internal class GpstAuthHandler(activity: AuthWebViewActivity, private val launchAccountChooser: Boolean) : WebViewInterceptor() {
    lateinit var googleAccountProvider: GoogleAccountProvider
    private var specId: String? = null
    private var acrumb: String? = null

    init {
        // Built once per handler; its listener keeps this activity for the later callbacks.
        googleAccountProvider = createAccountProvider(activity)
    }

    override fun interceptRequest(activity: AuthWebViewActivity, urlValue: String): WebResourceResponse {
        Uri.parse(urlValue).let { url ->
            acrumb = url.getQueryParameter("acrumb")
            specId = url.getQueryParameter("specId")
        }

        // When false, no chooser is started here and the handler only returns the waiting
        // response.
        if (launchAccountChooser) {
            googleAccountProvider.getSignInIntent(activity).also { intent ->
                PhoenixAnalytics.getInstance().sendEvent("phnx_gpst_account_chooser_start", null)
                activity.startActivityForResult(intent, 4778)
            }
        }

        return waitingResponse("GPST")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: AuthWebViewActivity) {
        // Pass the Google account chooser result on to the account provider
        googleAccountProvider.handleSignInResult(activity, data)
    }

    fun createAccountProvider(activity: AuthWebViewActivity): GoogleAccountProvider {
        return GoogleAccountProvider(object : GoogleAccountProvider.SignInListener {
            override fun onSuccess(authRequestParams: StringMapPair) {
                loadAuthUrl(activity, authRequestParams)
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                if (GoogleSignInStatusCodes.SIGN_IN_CANCELLED == errorCode) {
                    PhoenixAnalytics.getInstance().sendEvent("phnx_gpst_sign_in_google_cancel", null)
                } else {
                    PhoenixAnalytics.getInstance().logErrorCode("phnx_gpst_sign_in_google_failure", errorCode, errorMessage)
                }

                // Outside the finish-on-back flow the current page is reloaded after an error; a
                // null URL means nothing is loaded.
                if (!activity.isFinishOnBackFlow) {
                    activity.webView.url?.also {
                        activity.webView.loadUrl(it)
                    }
                } else {
                    activity.finish()
                }
            }
        })
    }

    private fun loadAuthUrl(activity: AuthWebViewActivity, result: StringMapPair) {
        // secondaryMap entries and the saved acrumb are added to the current page URL through
        // appendQueryParameters.
        val url = Uri.parse(activity.webView.url).buildUpon().apply {
            appendQueryParameters(result.secondaryMap)
            appendQueryParameters(mutableMapOf("acrumb" to acrumb))
        }.build().let { uri ->
            if (!specId.isNullOrEmpty()) {
                uri.appendOrReplaceQueryParameter("specId", specId!!)
            } else {
                uri
            }
        }

        // primaryMap is sent as additional HTTP headers for this load.
        activity.webView.loadUrl(url.toString(), result.primaryMap)
    }

    companion object
}
