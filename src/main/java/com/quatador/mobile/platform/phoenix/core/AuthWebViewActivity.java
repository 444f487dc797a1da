/*
 * Shows the sign-in and registration pages in a WebView and answers some of the page's requests
 * natively. interceptRequest sends the OTP request to an SMS retriever and the security-key
 * request to a FIDO credential provider. Two endpoint families go to a WebViewInterceptor that is
 * chosen on first use and reused afterwards. The start URL comes from the launching intent or from
 * saved state, and the activity finishes at once when there is none. Results from other activities
 * are forwarded by request code to the FIDO provider or to the interceptor.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

/** WebView activity for the sign-in and registration pages. */
public class AuthWebViewActivity extends BaseWebViewActivity {

    /**
     * Created on the first GPST or PHONE_REG request. onCreate recreates a GpstAuthHandler when
     * saved state shows one had been created.
     */
    @VisibleForTesting
    WebViewInterceptor webViewHandler;
    /**
     * Lives from the first OTP request until onStop.
     */
    SmsRetriever authHelper;
    /**
     * Created in getSecurityKeyResponse. onActivityResult hands FIDO results to it.
     */
    private FidoCredentialProvider securityKeyManager;
    String url;
    String regType;
    /**
     * Set when a GpstAuthHandler is first created from a request, and saved so the handler can be
     * recreated after restore.
     */
    boolean siwgXhrTriggered = false;

    /**
     * True only for the three registration regType values. Those pages get the device headers.
     */
    boolean isRegistrationFlow() {
        return "usernameregpst".equals(regType) || "phonereg".equals(regType) || "phoneregwithnodata".equals(regType);
    }

    /**
     * For these flows, back finishes the activity instead of walking the WebView history.
     */
    boolean isFinishOnBackFlow() {
        return "usernameregpst".equals(regType) || "phoneregwithnodata".equals(regType) || "phonereg".equals(regType);
    }

    @Override
    String getDefaultUrl() {
        // Appends webview=1 and, when the token provider returns a token, a vzAppToken parameter.
        // For example, a.com/x?y=1 becomes a.com/x?y=1&webview=1&vzAppToken=T. A null url gives
        // null.
        String loginUrl = this.url;
        if (loginUrl != null) {
            Uri.Builder mUrlBuilder = Uri.parse(loginUrl).buildUpon()
                    .appendQueryParameter("webview", "1");
            String token = createVzTokenProvider().fetchAuthToken();
            if (token != null) {
                mUrlBuilder.appendQueryParameter("vzAppToken", token);
            }
            return mUrlBuilder.build().toString();
        } else {
            return null;
        }
    }

    @Override
    String getPageName() {
        return "auth_webview";
    }

    @Override
    protected Map<String, String> getExtraHeaders() {
        if (isRegistrationFlow()) {
            // Registration pages get the device id and secret as headers
            final DeviceTokenBuilder deviceTokenBuilder = new DeviceTokenBuilder();
            final String deviceToken = deviceTokenBuilder.buildToken(getApplicationContext());
            // The device token is Base64-encoded before it goes into the sdk-device-id header.
            final String encodedDeviceToken = Encoders.encodeBase64(deviceToken);
            final AuthManager manager = (AuthManager) AuthManager.getInstance(this);
            final String[] deviceProps = new String[] {encodedDeviceToken, manager.getFirstAccountLabel()};
            final HashMap<String, String> customHeaders = new HashMap<String, String>();
            customHeaders.put("sdk-device-id", deviceProps[0]);
            customHeaders.put("sdk-device-secret", deviceProps[1]);
            return customHeaders;
        } else {
            return super.getExtraHeaders();
        }
    }

    @VisibleForTesting
    SmsRetriever createAuthHelper() {
        return new SmsRetriever();
    }

    @VisibleForTesting
    VerizonAuthInitializer createVzTokenProvider() {
        return new VerizonAuthInitializer(getApplication());
    }

    /**
     * A request without a data parameter gets a failed response and leaves a new provider in
     * place. The first request with data creates the provider and starts authentication with that
     * challenge. From then on, each request returns a pending response until the provider holds a
     * result, which is consumed and returned.
     */
    WebResourceResponse getSecurityKeyResponse(String url) {
        String challengeData = Uri.parse(url).getQueryParameter("data");

        if (TextUtils.isEmpty(challengeData)) {
            securityKeyManager = new FidoCredentialProvider();
            return securityKeyManager.buildFailedResponse();
        }

        if (securityKeyManager == null) {
            securityKeyManager = new FidoCredentialProvider();
            securityKeyManager.authenticate(this, challengeData);
        }

        return securityKeyManager.hasPendingResponse() ?
            securityKeyManager.consumePendingResponse() : securityKeyManager.buildPendingResponse();
    }

    @Override
    protected WebResourceResponse interceptRequest(String url) {
        // Requests are matched by URL prefix against the login host. Anything that matches no
        // prefix returns null.
        String loginBaseUrl = OAuthConfig.buildLoginHost(this);
        // The OTP helper is created and registered on the first OTP request and unregistered and
        // released in onStop.
        if (url.startsWith("https://" + loginBaseUrl + "/phoenix/v1/getOTP")) {
            if (authHelper == null) {
                initAuthHelper(this);
            }
            return getOtpResponse();
        } else if (url.startsWith("https://" + loginBaseUrl + "/phoenix/v1/getSecurityKey")) {
            return getSecurityKeyResponse(url);
        } else if (url.startsWith(WebViewInterceptor.buildEndpointUrl(this, WebViewInterceptor.AuthType.GPST))) {
            // A GPST request marks the sign-in as federated.
            federatedIdp = true;
            if (webViewHandler == null) {
                webViewHandler = new GpstAuthHandler(this, true);
                siwgXhrTriggered = true;
            }
            return webViewHandler.interceptRequest(this, url);
        } else if (url.startsWith(WebViewInterceptor.buildEndpointUrl(this, WebViewInterceptor.AuthType.PHONE_REG))) {
            if (webViewHandler == null) {
                // The phone hint is the extra that AuthActivity copied onto the launching intent.
                String phoneHint = getIntent().getStringExtra("com.quatador.mobile.platform.phoenix.core_PhoneNumberHint");
                webViewHandler = new PhoneRegistrationFlow(phoneHint);
            }
            return webViewHandler.interceptRequest(this, url);
        } else {
            return null;
        }
    }

    /**
     * Relies on authHelper being non-null, which interceptRequest ensures. It calls
     * waitForListening before reading the status key and value and turning them into JSON for the
     * page.
     */
    protected WebResourceResponse getOtpResponse() {
        SmsRetriever helper = authHelper;
        helper.waitForListening();
        SmsRetriever.RetrieverStatus params = helper.status;
        String json = helper.toJson(params.getKey(), params.getValue());
        return WebViewInterceptor.toWebResponse(json);
    }

    void initAuthHelper(Context context) {
        authHelper = createAuthHelper();
        authHelper.startListening(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // FIDO authentication results go to the security-key provider, which
        // getSecurityKeyResponse created earlier.
        if (resultCode == RESULT_OK && requestCode == FidoCredentialProvider.REQUEST_CODE_FOR_FIDO_AUTHENTICATION) {
            if (data != null) {
                securityKeyManager.handleResult(data);
            }
        } else if ((requestCode == 4778 && data != null) || requestCode == 2777) {
            webViewHandler.onActivityResult(requestCode, resultCode, data, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Outside these flows, back goes through the WebView history before finishing.
        if (isFinishOnBackFlow()) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state takes precedence over the intent extras.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("saved_url");
            regType = savedInstanceState.getString("saved_regType");
            siwgXhrTriggered = savedInstanceState.getBoolean("saved_is_siwg_XHR_triggered", false);
            if (siwgXhrTriggered && webViewHandler == null) {
                // Recreated with false as the second argument, unlike the true passed when it is
                // first created in interceptRequest.
                webViewHandler = new GpstAuthHandler(this, false);
            }
        } else {
            url = getIntent().getStringExtra("url");
            regType = getIntent().getStringExtra("regType");
        }
        // A missing URL still runs the base onCreate and then finishes immediately.
        if (url == null) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("saved_url", url);
        outState.putString("saved_regType", regType);
        outState.putBoolean("saved_is_siwg_XHR_triggered", siwgXhrTriggered);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // Stops SMS listening, so the next OTP request creates and starts a new retriever.
        if (authHelper != null) {
            authHelper.stopListening(this);
            authHelper = null;
        }
        super.onStop();
    }

    @Override
    Map<String, Object> getExtraParams() {
        Map<String, Object> params;
        if (!TextUtils.isEmpty(regType)) {
            params = new HashMap<>();
            params.put("regType", regType);
        } else {
            params = null;
        }
        return params;
    }
}
