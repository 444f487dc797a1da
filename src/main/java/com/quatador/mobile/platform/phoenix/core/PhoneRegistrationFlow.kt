/*
 * Supplies a phone number to a WebView request: either the number passed in at construction or one
 * chosen in a picker. On the first intercepted request with no number, it creates a
 * PhoneNumberProvider, launches the picker and answers with a waiting response. The picker result
 * arrives in onActivityResult, which stores the number and reloads the WebView's current URL.
 * interceptRequest then runs again and answers with the number as JSON. pickerShown keeps the
 * picker to at most one launch per instance.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.content.IntentSender.SendIntentException
import android.text.TextUtils
import android.webkit.WebResourceResponse

internal open class PhoneRegistrationFlow(extraData: String?) : WebViewInterceptor() {
    /**
     * This is set only in interceptRequest's picker branch. onActivityResult reads it, so that
     * branch must run first or lateinit throws.
     */
    open lateinit var phoneNumberProvider: PhoneNumberProvider
    open var phoneNumber = ""
    private var pickerShown = false

    init {
        extraData?.let { phoneNumber = it }
    }

    companion object {
        fun buildResponse(phoneNumber: String?): WebResourceResponse {
            // The !! throws on null. interceptRequest always passes the non-null field, which may
            // still be empty after the picker.
            return toWebResponse(buildJson("phone", phoneNumber!!))
        }
    }

    @Throws(SendIntentException::class)
    open fun startPhonePicker() {
        phoneNumberProvider.launchPicker()
    }

    override fun interceptRequest(activity: AuthWebViewActivity, url: String): WebResourceResponse {
        val params = HashMap<String, Any?>()

        // Example: with null extraData, the first request opens the picker. If the pick fails, the
        // number stays empty but pickerShown is true, so later requests take the else branch and
        // send an empty number.
        if (TextUtils.isEmpty(phoneNumber) && !pickerShown) {
            pickerShown = true
            phoneNumberProvider = PhoneNumberProvider(activity)

            try {
                startPhonePicker()

                params["p_type"] = "PhoneRegWithPhoneNumberPicker"
                PhoenixAnalytics.getInstance().sendEvent("phnx_reg_phone_flow_start", params)

                return waitingResponse("phone")
            } catch (exception: SendIntentException) {
                // send off the error
                PhoenixAnalytics.getInstance().sendEvent("phnx_reg_phone_flow_failure", null)

                // A failed launch leaves pickerShown true, so the picker is not retried.
                return failedResponse("phone")
            }

        } else {
            // The "PhoneRegWithDefaultNumber" start event is sent only when a number was supplied
            // up front.
            if (!pickerShown) {
                params["p_type"] = "PhoneRegWithDefaultNumber"
                PhoenixAnalytics.getInstance().sendEvent("phnx_reg_phone_flow_start", params)
            }
            return buildResponse(phoneNumber)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: AuthWebViewActivity) {
        phoneNumber = phoneNumberProvider.getPhoneNumber(requestCode, data)
        // send off the event to tell what phone is picked
        if (!TextUtils.isEmpty(phoneNumber)) {
            val params = HashMap<String, Any?>()
            params["p_msg"] = phoneNumber
            PhoenixAnalytics.getInstance().sendEvent("phnx_reg_phone_flow_picker_success", params)
        } else {
            PhoenixAnalytics.getInstance().sendEvent("phnx_reg_phone_flow_picker_failure", null)
        }

        reloadOrFinish(activity)
    }

    private fun reloadOrFinish(activity: AuthWebViewActivity) {
        val url = activity.webView.url
        // With no current URL there is nothing to reload, so the activity is finished unless it is
        // already finishing.
        if (url.isNullOrEmpty()) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        } else {
            activity.webView.loadUrl(url, activity.extraHeaders)
        }
    }
}
