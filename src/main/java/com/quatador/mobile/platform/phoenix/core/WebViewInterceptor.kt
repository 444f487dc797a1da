/*
 * Defines how an auth web view intercepts requests and activity results, and provides helpers that
 * build login-host endpoint URLs and JSON web responses.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceResponse
import org.json.JSONObject

internal abstract class WebViewInterceptor {
    abstract fun interceptRequest(activity: AuthWebViewActivity, url: String): WebResourceResponse?
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: AuthWebViewActivity)

    enum class AuthType { GPST, PHONE_REG }

    companion object {
        /**
         * Example: buildJson("status", "failed") gives {"status":"failed"}.
         */
        fun buildJson(key: String, status: String): String =
            JSONObject().put(key, status).toString()

        @JvmStatic
        fun buildEndpointUrl(activity: AuthWebViewActivity, type: AuthType): String {
            val loginUrl = OAuthConfig.buildLoginHost(activity)
            return Uri.Builder()
                .scheme("https")
                .authority(loginUrl)
                .let {
                    when (type) {
                        AuthType.GPST ->
                            it.path("/phoenix/getgoogleaccount").build().toString()
                        AuthType.PHONE_REG ->
                            it.path("/phoenix/v1/getphonenumber").build().toString()
                    }
                }
        }

        @JvmStatic
        fun toWebResponse(jsonString: String): WebResourceResponse =
            WebResourceResponse(
                "application/json",
                "UTF-8",
                jsonString.byteInputStream()
            )

        /**
         * Both helpers wrap a single-key status JSON. They differ only in the status value,
         * "failed" or "waiting".
         */
        fun failedResponse(key: String) =
            toWebResponse(buildJson(key, "failed"))

        fun waitingResponse(key: String) =
            toWebResponse(buildJson(key, "waiting"))
    }
}
