/*
 * Bridges a web page's FIDO2 sign-in request to the Play Services FIDO2 API and turns the outcome
 * into a JSON WebResourceResponse that is picked up later. authenticate decodes a Base64 JSON
 * request, builds PublicKeyCredentialRequestOptions and asks the FIDO2 client for a sign intent,
 * which AuthRequestListener launches with REQUEST_CODE_FOR_FIDO_AUTHENTICATION. handleResult reads
 * the returned Intent and stores a success or failure response in pendingResponse. Callers test
 * hasPendingResponse and take the result once with consumePendingResponse, while
 * buildPendingResponse makes a 202 pending reply. Every read and write of pendingResponse holds
 * this instance's monitor.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.content.IntentSender
import android.util.Base64
import android.webkit.WebResourceResponse
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.fido.Fido
import com.google.android.gms.fido.fido2.Fido2PendingIntent
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions
import com.google.android.gms.tasks.OnSuccessListener
import java.io.ByteArrayInputStream
import org.json.JSONException
import org.json.JSONObject

class FidoCredentialProvider {

    /**
     * Holds at most one finished result; null means no result yet or already consumed, and each
     * new write replaces the old one.
     */
    private var pendingResponse: WebResourceResponse? = null

    companion object {
        private const val TAG = "FidoCredentialProvider"
        const val REQUEST_CODE_FOR_FIDO_AUTHENTICATION = 3437
    }

    @Synchronized
    fun authenticate(activity: AppCompatActivity, authenticateRequest: String) {

        try {
            // The request is Base64 of JSON text, and Base64.decode throws
            // IllegalArgumentException on bad input, which is caught below with JSON errors.
            val request = Base64.decode(authenticateRequest.toByteArray(), Base64.DEFAULT)
            val requestString = String(request)
            val options = parseRequestOptions(requestString)
            startAuthentication(activity, options)
        } catch (e: JSONException) {
            // Failures before the sign intent is requested go through the same pendingResponse
            // channel as later ones.
            pendingResponse = buildFailedResponse()
        } catch (e: IllegalArgumentException) {
            pendingResponse = buildFailedResponse()
        }
    }

    private fun encodeBase64(b: ByteArray): String {
        return String(Base64.encode(b, Base64.DEFAULT))
    }

    private fun parseRequestOptions(requestJson: String): PublicKeyCredentialRequestOptions {

        // Expects an object with publicKey holding rpId, challenge, allowCredentials and an
        // optional timeout; a missing required field throws JSONException.
        val requestJsonObj = JSONObject(requestJson).getJSONObject("publicKey")
        val optionsBuilder = PublicKeyCredentialRequestOptions.Builder()

        val rpId = requestJsonObj.getString("rpId")
        val challenge = requestJsonObj.getString("challenge")
        val allowCredentialsArr = requestJsonObj.getJSONArray("allowCredentials")
        val descriptors = mutableListOf<PublicKeyCredentialDescriptor>()
        for (i in 0 until allowCredentialsArr.length()) {
            val credential = allowCredentialsArr.getJSONObject(i)
            // Credential ids and the challenge are Base64 in the request but raw bytes in the
            // options; transports are passed as null.
            val id = Base64.decode(credential.getString("id"), Base64.DEFAULT)
            val type = credential.getString("type")
            descriptors.add(PublicKeyCredentialDescriptor(type, id, null))
        }

        optionsBuilder.setRpId(rpId)
        optionsBuilder.setChallenge(Base64.decode(challenge, Base64.DEFAULT))
        optionsBuilder.setAllowList(descriptors)

        // optDouble returns NaN when timeout is absent or not numeric, so the timeout is set only
        // for real values, e.g. 60 becomes 60.0 seconds.
        val timeout = requestJsonObj.optDouble("timeout")
        if (!timeout.isNaN()) {
            optionsBuilder.setTimeoutSeconds(timeout)
        }
        return optionsBuilder.build()
    }

    /**
     * Nothing is stored here. pendingResponse is set later by handleResult, by the task
     * listeners when the request cannot be sent, or by authenticate when parsing fails.
     */
    fun startAuthentication(activity: AppCompatActivity, options: PublicKeyCredentialRequestOptions) {
        Fido.getFido2ApiClient(activity).getSignIntent(options)
                .addOnSuccessListener(AuthRequestListener(activity))
                .addOnFailureListener { e ->
                    Encoders.Logger.logError(TAG, "Error getting sign intent for auth request", e)
                    // This listener runs outside the @Synchronized methods, so it takes the same
                    // instance lock before writing.
                    synchronized(this@FidoCredentialProvider) {
                        pendingResponse = buildFailedResponse()
                    }
                }
    }

    /**
     * Launches the FIDO2 pending intent delivered by the GMS task.
     */
    private inner class AuthRequestListener(private val activity: AppCompatActivity) : OnSuccessListener<Fido2PendingIntent> {

        override fun onSuccess(result: Fido2PendingIntent) {
            // Without a pending intent nothing is launched and pendingResponse keeps its current
            // value.
            if (result.hasPendingIntent()) {
                try {
                    result.launchPendingIntent(activity, REQUEST_CODE_FOR_FIDO_AUTHENTICATION)
                    Encoders.Logger.logDebug(TAG, "Auth request is sent out")
                } catch (e: IntentSender.SendIntentException) {
                    Encoders.Logger.logError(TAG, "Error launching pending intent for auth request", e)
                    synchronized(this@FidoCredentialProvider) {
                        pendingResponse = buildFailedResponse()
                    }
                }
            } else {
                Encoders.Logger.logError(TAG, "Bad Response from GMS Task Callback, should never happen")
            }
        }
    }

    @Synchronized
    fun handleResult(data: Intent) {
        // An error extra takes precedence over a response extra, and an Intent with neither is
        // recorded as a failure.
        if (data.hasExtra("FIDO2_ERROR_EXTRA")) {
            Encoders.Logger.logError(TAG, "Received error response from Google Play Services FIDO2 API")
            pendingResponse = buildFailedResponse()
        } else if (data.hasExtra("FIDO2_RESPONSE_EXTRA")) {
            val serializedResponse = data.getByteArrayExtra("FIDO2_RESPONSE_EXTRA")
            if (serializedResponse != null) {
                val response = AuthenticatorAssertionResponse.deserializeFromBytes(serializedResponse)
                pendingResponse = buildAssertionResponse(response)
            } else {
                Encoders.Logger.logError(TAG, "AuthenticatorAssertionResponse from Fido is null or empty")
                pendingResponse = buildFailedResponse()
            }
        } else {
            Encoders.Logger.logError(TAG, "Bad response from Fido Client")
            pendingResponse = buildFailedResponse()
        }
    }

    @Synchronized
    fun consumePendingResponse(): WebResourceResponse? {
        // Read and clear happen under one lock, so each stored result is handed out once.
        val rsp = pendingResponse
        pendingResponse = null
        return rsp
    }

    @Synchronized
    fun hasPendingResponse(): Boolean {
        return pendingResponse != null
    }

    fun buildAssertionResponse(response: AuthenticatorAssertionResponse): WebResourceResponse {
        // Each byte field is Base64 with DEFAULT flags, which adds line breaks; keyHandle fills
        // both id and rawId.
        val clientDataJson = encodeBase64(response.clientDataJSON)
        val authenticatorData = encodeBase64(response.authenticatorData)
        val credentialId = encodeBase64(response.keyHandle)
        val signature = encodeBase64(response.signature)

        val json = JSONObject().apply {
            put("id", credentialId)
            put("rawId", credentialId)
        }
        val responseObj = JSONObject().apply {
            put("clientDataJSON", clientDataJson)
            put("authenticatorData", authenticatorData)
            put("signature", signature)
        }
        json.put("response", responseObj)
        // Final body is status success plus data holding id, rawId and a response object with
        // clientDataJSON, authenticatorData and signature.
        val rspObj = JSONObject().apply {
            put("status", "success")
        }
        rspObj.put("data", json)
        val output = ByteArrayInputStream(rspObj.toString().toByteArray())
        return WebResourceResponse("application/json", "UTF-8", output)
    }

    fun buildFailedResponse(): WebResourceResponse {
        // Failure body carries only status failed, with no detail about the cause.
        val responseJson = JSONObject().apply {
            put("status", "failed")
        }
        val output = ByteArrayInputStream(responseJson.toString().toByteArray())
        return WebResourceResponse("application/json", "UTF-8", output)
    }

    fun buildPendingResponse(): WebResourceResponse {
        val responseJson = JSONObject().apply {
            put("response", "pending")
        }
        val output = ByteArrayInputStream(responseJson.toString().toByteArray())
        val webResponse = WebResourceResponse("application/json", "UTF-8", output)
        // Status 202 marks the reply as not final; its body uses the key response, unlike the
        // status key of the other two builders.
        webResponse.setStatusCodeAndReasonPhrase(202, "For long polling")
        return webResponse
    }
}
