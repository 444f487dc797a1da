/*
 * Hosts the phone registration web page and answers its phone-number request locally. The first
 * matching request with no hint launches the phone number picker and returns a waiting response.
 * onActivityResult then stores the picked number and reloads the page, so the page asks again and
 * gets a response built from the hint. pickerLaunched limits the picker to one attempt per
 * activity instance, and onStart seeds the hint from the launching intent.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class RegisterPhoneAccountActivity extends AuthWebViewActivity {
    PhoneNumberProvider phoneNumberPicker;
    private boolean pickerLaunched = false;
    @VisibleForTesting
    String phoneNumberHint = "";

    void launchPicker() throws IntentSender.SendIntentException {
        phoneNumberPicker.launchPicker();
    }

    @Override
    protected WebResourceResponse interceptRequest(String url) {
        // Only requests under the login host's getphonenumber path are answered here, and every
        // other URL goes to the superclass handler.
        if (url.startsWith("https://" + OAuthConfig.buildLoginHost(this) + "/phoenix/v1/getphonenumber")) {
            Map<String, Object> spaceid= new HashMap<>();
            if (TextUtils.isEmpty(phoneNumberHint) && !pickerLaunched) {
                // The flag is set before launching, so even if the launch throws, later requests
                // take the else branch and get a response from the possibly empty hint instead of
                // retrying the picker.
                pickerLaunched = true;
                phoneNumberPicker = new PhoneNumberProvider(this);
                try {
                    launchPicker();
                    spaceid.put("p_type", "PhoneRegWithPhoneNumberPicker");
                    PhoenixAnalytics.getInstance().sendEvent("phnx_reg_phone_flow_start", spaceid);
                    return WebViewInterceptor.Companion.waitingResponse("phone");
                } catch (IntentSender.SendIntentException e) {
                    PhoenixAnalytics.getInstance().sendEvent("phnx_reg_phone_flow_failure",null);
                    return WebViewInterceptor.Companion.failedResponse("phone");
                }
            } else {
                //No picker to show. Proceed with the phone number hint if any
                if(!pickerLaunched) {
                    spaceid.put("p_type","PhoneRegWithDefaultNumber");
                    PhoenixAnalytics.getInstance().sendEvent("phnx_reg_phone_flow_start", spaceid);
                }
                return PhoneRegistrationFlow.Companion.buildResponse(phoneNumberHint);
            }
        }
        return interceptUrlFromSuper(url);
    }

    WebResourceResponse interceptUrlFromSuper(String url) {
        return super.interceptRequest(url);
    }

    @Override
    String getPageName() {
        return "prog_reg_webview";
    }

    @Override
    protected Map<String, String> getExtraHeaders() {
        Map<String, String> requestHeaders = new HashMap<>();
        AuthManager authManager = (AuthManager) AuthManager.getInstance(this);
        String deviceIdEnc = Encoders.encodeBase64(new DeviceTokenBuilder().buildToken(getApplicationContext()));
        requestHeaders.put("sdk-device-id", deviceIdEnc);
        requestHeaders.put("sdk-device-secret", authManager.getFirstAccountLabel());
        return requestHeaders;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For this request code only, the picker's result replaces the hint, and an empty result
        // is logged as a failure.
        if (requestCode == 2777) {
            phoneNumberHint = phoneNumberPicker.getPhoneNumber(requestCode, data);
            if(!TextUtils.isEmpty(phoneNumberHint)) {
                Map<String, Object> spaceid = new HashMap<>();
                spaceid.put("p_msg",phoneNumberHint);
                PhoenixAnalytics.getInstance().sendEvent("phnx_reg_phone_flow_picker_success", spaceid);
            } else {
                PhoenixAnalytics.getInstance().sendEvent("phnx_reg_phone_flow_picker_failure",null);
            }
            // Reloading re-sends the getphonenumber request, which now reaches the branch that
            // builds a response from the hint. With no current URL, the activity just closes.
            String url = webView.getUrl();
            if(!TextUtils.isEmpty(url)) {
                webView.loadUrl(url, getExtraHeaders());
            } else {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onStart() {
        // This runs on every start, so the hint is reset from the intent extra. getStringExtra
        // gives null when the extra is absent, which TextUtils.isEmpty treats as empty.
        phoneNumberHint = getIntent().getStringExtra("com.quatador.mobile.platform.phoenix.core_PhoneNumberHint");
        super.onStart();
    }
}
