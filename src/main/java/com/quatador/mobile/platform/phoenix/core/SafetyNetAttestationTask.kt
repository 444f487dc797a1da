/*
 * Runs a device attestation round trip in three network steps. First, it fetches a nonce from the
 * device API over GET. Next, it asks SafetyNet to attest that nonce using the app's API key.
 * Finally, it POSTs the resulting JWS token, along with device and app details, back to the
 * attestation endpoint. doInBackground covers only the first step and the attest request. The
 * SafetyNet listeners then run submitAttestation on THREAD_POOL_EXECUTOR, so the callback fires
 * later, from a pool thread. Network failures at either request pass through handleNetworkError,
 * which maps HTTP status codes to negative callback codes. Other failures report -970.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import androidx.annotation.VisibleForTesting
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.quatador.mobile.network.core.NetworkClient
import com.quatador.mobile.network.core.NetworkException
import com.sdk.mobile.platform.config.R
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Gets attestations from SafetyNet and pings the phoenix attestation endpoint with the output.
 *
 */
open class SafetyNetAttestationTask constructor(private val callback: SuccessCallback?, private val deviceID: String) :
    AsyncTask<Any, Void, Void>() {
    /**
     * Holds the raw nonce response body, not the parsed field.
     */
    private var nonce: String? = null
    /**
     * Written only by handleNetworkError. It stays -1 until a network failure occurs.
     */
    private var errorCode = -1

    override fun doInBackground(vararg params: Any?): Void? {
        // The first execute argument must be a Context, as DeviceAttestor passes it. Any other
        // type fails this cast.
        val context = params[0] as Context
        try {
            val nonceUri = buildNonceUri(context)
            nonce = NetworkClient.getInstance(context).get(context, nonceUri, null)
            val parsed_nonce = parseNonce(nonce)

            // An empty result covers both a missing "nonce" field and an unparsable body. Either
            // way SafetyNet is never called.
            if (parsed_nonce.isEmpty()) {
                callback?.onError(-970)
            } else {
                val api_key = context.getString(R.string.ATTEST_API_KEY)
                // Registering the listeners on the pool executor keeps the blocking POST in
                // submitAttestation off the main thread. doInBackground returns before the
                // attestation completes.
                getSafetyNetClient(context).attest(parsed_nonce.toByteArray(), api_key)
                    .addOnSuccessListener(THREAD_POOL_EXECUTOR, createSuccessListener(context))
                    .addOnFailureListener(THREAD_POOL_EXECUTOR, createFailureListener())
            }
        } catch (e: NetworkException) {
            handleNetworkError(e)
        }
        return null
    }

    open fun getSafetyNetClient(context: Context): SafetyNetClient {
        return SafetyNet.getClient(context)
    }

    @VisibleForTesting
    open fun parseNonce(nonce: String?): String {
        var nonceField = ""

        try {
            // optString returns "" when the key is absent, which the caller treats as failure.
            nonceField = JSONObject(nonce).optString("nonce")
        } catch (e: JSONException) {
            PhoenixAnalytics.getInstance().logErrorMessage(FAILURE_EVENT, ATTEST_JSON_ERROR)
        }
        return nonceField
    }

    @VisibleForTesting
    open fun parseNextAttestationTime(res: String?): Int {
        var nextAttestation = -1

        try {
            // Only a parse failure leaves -1. A valid JSON body without this key gives optInt's
            // default of 0, which the caller counts as success.
            nextAttestation = JSONObject(res).optInt("nextAttestationTime")
        } catch (e: JSONException) {
            PhoenixAnalytics.getInstance().logErrorMessage(FAILURE_EVENT, ATTEST_JSON_ERROR)
        }
        return nextAttestation
    }

    @VisibleForTesting
    open fun createSuccessListener(context: Context): OnSuccessListener<SafetyNetApi.AttestationResponse> {
        return object : OnSuccessListener<SafetyNetApi.AttestationResponse> {
            override fun onSuccess(attestationResponse: SafetyNetApi.AttestationResponse) {
                submitAttestation(context, attestationResponse)
            }
        }
    }

    @VisibleForTesting
    open fun createFailureListener(): OnFailureListener {
        return object : OnFailureListener {
            override fun onFailure(e: Exception) {
                var error = e.message
                // For an ApiException, the message is built from the status-code name plus the
                // localized message. Otherwise e.message is used as is and may be null.
                if (e is ApiException) {
                    error = "ApiException: " + CommonStatusCodes.getStatusCodeString(e.statusCode) + ": " + e.localizedMessage
                }

                PhoenixAnalytics.getInstance().logErrorMessage(ATTEST_GOOGLE_API_ERROR, error)
                callback?.onError(-970)
            }
        }
    }

    /**
     * Called from the success listener on a pool thread, and performs a blocking POST.
     */
    open fun submitAttestation(context: Context, attestationResponse: SafetyNetApi.AttestationResponse) {
        val token: String = attestationResponse.jwsResult

        try {
            val uri = buildAttestationUri(context)
            val body = buildAttestationBody(context, token)
            val headers = HashMap<String, String>()
            headers.put("Content-Type", "application/json")
            val response = NetworkClient.getInstance(context).post(context, uri, headers, body)
            val nextAttestation = parseNextAttestationTime(response)
            // Only negative values fail, so 0 or any positive time leads to the success event and
            // onSuccess.
            if (nextAttestation < 0) {
                callback?.onError(-970)
            } else {
                PhoenixAnalytics.getInstance().sendEvent("phnx_safetynet_attest_success", null)
                callback?.onSuccess()
            }
        } catch (e: NetworkException) {
            handleNetworkError(e)
        }
    }

    private fun handleNetworkError(e: NetworkException) {
        val code: Int = e.getCode()
        // Example: a 429 response gives -972, while 500 or any unlisted code gives -970. The
        // callback then receives the mapped code.
        errorCode = when(code) {
            403 -> -973
            400 -> -974
            429 -> -972
            else -> -970
        }

        PhoenixAnalytics.getInstance().logErrorMessage(FAILURE_EVENT, e.localizedMessage)
        callback?.onError(errorCode)
    }

    /**
     * Produces the nonce URL: https, the formatted device-API authority, path
     * v1/device/android/attestation/nonce, then query parameters deviceId, appId, appVersion and
     * sdkVersion.
     */
    private fun buildNonceUri(context: Context): Uri {
        return Uri.Builder()
            .scheme("https")
            .authority(BaseUri.formatDomain(context, API_DEVICE_AUTHORITY_PREFIX))
            .appendEncodedPath(ATTESTATION_ENDPOINT)
            .appendEncodedPath(NONCE_ENDPOINT)
            .appendQueryParameter(DEVICE_ID_KEY, deviceID)
            .appendQueryParameter(APP_ID_KEY, context.packageName)
            .appendQueryParameter(APP_VERSION_KEY, BaseUri.getAppVersion(context))
            .appendQueryParameter(SDK_VERSION_KEY, Build.VERSION.SDK_INT.toString())
            .build()
    }

    /**
     * Carries the same four identifying values as the nonce query, plus the SafetyNet JWS token.
     */
    private fun buildAttestationBody(context: Context, token: String): String {
        val requestBody = JSONObject()
        requestBody.put(DEVICE_ID_KEY, deviceID)
        requestBody.put(TOKEN_KEY, token)
        requestBody.put(APP_ID_KEY, context.packageName)
        requestBody.put(APP_VERSION_KEY, BaseUri.getAppVersion(context))
        requestBody.put(SDK_VERSION_KEY, Build.VERSION.SDK_INT.toString())
        return requestBody.toString()
    }

    /**
     * The POST targets the base attestation path, without the nonce segment.
     */
    private fun buildAttestationUri(context: Context): Uri {
        return Uri.Builder()
            .scheme("https")
            .authority(BaseUri.formatDomain(context, API_DEVICE_AUTHORITY_PREFIX))
            .appendEncodedPath(ATTESTATION_ENDPOINT)
            .build()
    }

    companion object {
        private const val FAILURE_EVENT = "phnx_safetynet_attest_failure"
        private const val ATTEST_JSON_ERROR = "JSON Parsing exception"
        private const val ATTEST_GOOGLE_API_ERROR = "phnx_safetynet_attest_google_api_failure"
        private const val API_DEVICE_AUTHORITY_PREFIX = "api.device.%s"
        private const val ATTESTATION_ENDPOINT = "v1/device/android/attestation"
        private const val NONCE_ENDPOINT = "nonce"
        private const val DEVICE_ID_KEY = "deviceId"
        private const val APP_ID_KEY = "appId"
        private const val APP_VERSION_KEY = "appVersion"
        private const val SDK_VERSION_KEY = "sdkVersion"
        private const val TOKEN_KEY = "token"
    }
}
