/*
 * Turns two special URLs requested by a registration web page into native account pickers, then
 * reloads the page with what they return. A request to the Google account path builds a provider,
 * saves the page's acrumb and starts sign-in under request code 4778. onActivityResult hands the
 * returned Intent back to that provider, whose callback appends the result to the current URL. A
 * request to the phone number path reuses one phone provider, whose result arrives under code
 * 2777. Every other URL goes to onOtherWebResourceRequest, which subclasses can override.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceResponse

open class QuickRegisterAccountActivity : AuthWebViewActivity() {

    companion object {
        /**
         * Matched as a prefix directly after the auth host, so only https requests to that exact
         * path start the phone flow.
         */
        private var phoneNumberPath: String = "/phoenix/v1/getphonenumber"
    }

    private lateinit var googleAccountProvider: GoogleAccountProvider
    private lateinit var phoneAccountProvider: PhoneAccountProvider
    /**
     * Read from the Google URL's query and appended back on success, so it must be set before
     * sign-in returns.
     */
    private var acrumb: String? = null
    /**
     * Passed as true only on the first phone request in this activity; it is cleared straight
     * after every call.
     */
    private var isFirstTimeRequestPhoneNumber: Boolean = true

    open fun createGoogleAccountProvider(): GoogleAccountProvider {
        return GoogleAccountProvider(object : GoogleAccountProvider.GoogleAccountProviderCallback {
            override fun onSuccess(result: AuthResult) {
                // reload the current page with the result's query parameters and the stored acrumb
                val uriBuilder = Uri.parse(mWebView.url).buildUpon()
                UriUtils.appendQueryParameters(uriBuilder, result.queryParameters())
                UriUtils.appendQueryParameters(uriBuilder, linkedMapOf("acrumb" to acrumb))
                mWebView.loadUrl(uriBuilder.toString(), result.headers())
            }

            // Reloads the same page with gpstError=fail added, so the page itself decides how to
            // show the failure.
            override fun onFailure() {
                val uriBuilder = Uri.parse(mWebView.url).buildUpon()
                UriUtils.appendQueryParameters(uriBuilder, linkedMapOf("gpstError" to "fail"))
                mWebView.loadUrl(uriBuilder.toString())
            }
        })
    }

    open fun createPhoneAccountProvider(): PhoneAccountProvider {
        return PhoneAccountProvider(this, object : PhoneAccountProvider.PhoneAccountProviderCallback {
            override fun onSuccess() {
                // Reloads the page the webview shows with the device headers; with no URL there is
                // nothing to return to, so the activity closes.
                val returnUrl = mWebView.url
                if (!TextUtils.isEmpty(returnUrl)) {
                    mWebView.loadUrl(returnUrl, getAdditionalHeaders())
                } else {
                    finish()
                }
            }
        })
    }

    override fun onWebResourceRequest(url: String?): WebResourceResponse? {
        if (url.isNullOrBlank()) {
            return null
        }

        val baseDomain = AuthHostUtils.getAuthHost(this)
        if (url.startsWith("https://$baseDomain/phoenix/getgoogleaccount")) {
            googleAccountProvider = createGoogleAccountProvider()
            acrumb = Uri.parse(url).getQueryParameter("acrumb")
            startActivityForResult(googleAccountProvider.createSignInIntent(this), 4778)
            return googleAccountProvider.createWebResourceResponse()
        } else if (url.startsWith("https://$baseDomain$phoneNumberPath")) {
            // Created once and then kept, so any state it holds lasts across repeated phone
            // requests.
            if (!::phoneAccountProvider.isInitialized) {
                phoneAccountProvider = createPhoneAccountProvider()
            }
            // track the start of the phone flow
            EventLogger.getInstance().logEvent("phnx_quick_reg_phone_flow_start", null)
            val response = phoneAccountProvider.requestPhoneNumber(this, isFirstTimeRequestPhoneNumber)
            isFirstTimeRequestPhoneNumber = false
            return response
        } else {
            return onOtherWebResourceRequest(url)
        }
    }

    open fun onOtherWebResourceRequest(url: String): WebResourceResponse? {
        return super.onWebResourceRequest(url)
    }

    override fun getAdditionalHeaders(): Map<String, String> {
        val authManager = AuthManager.getInstance(this) as AuthManager
        val headers: MutableMap<String, String> = HashMap()
        headers["sdk-device-id"] = GlobalUtils
                .base64Encode(DeviceIdBuilder().build(applicationContext))
        headers["sdk-device-secret"] = authManager.deviceSecret
        return headers
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with null data are skipped, and both providers are lateinit, so each code
        // assumes its URL was requested first in this instance.
        if (requestCode == 4778 && data != null) {
            googleAccountProvider.handleSignInResult(this, data)
        } else if (requestCode == 2777 && data != null) {
            phoneAccountProvider.onPhoneNumberResult(data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back always closes the activity, whatever page the webview shows.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun getScreenName(): String {
        return "gpst_reg_webview"
    }
}
