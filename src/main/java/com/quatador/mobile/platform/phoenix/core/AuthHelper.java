/*
 * Runs OAuth sign-in and the token exchanges that follow it for device accounts. An instance
 * builds an AppAuth authorization request, or restores one from a Bundle, and turns the browser
 * redirect into a code exchange. The refresh token and device secret from that exchange are
 * exchanged again for identity credentials, and then the account is added and signed in. Static
 * helpers post form-encoded refresh, token-exchange and revoke requests through AccountHttpClient,
 * each adding device info and, when the DCR flag is on and the OS is API 23 or later,
 * client-assertion parameters loaded by reflection. Apart from revoke, each post's success body
 * goes to a handle...Response method that parses a TokenResponse and reports onCredentials or an
 * error code, and each failure goes through handleHttpError. An instance needs initAuthService
 * before handleAuthResponse or performTokenRequest, and dispose releases that service.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.mobile.client.share.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.TokenRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry one authorization request through the browser round trip and the code exchange.
 * The static members keep no state of their own and are shared by the refresh, exchange and revoke
 * paths.
 */
class AuthHelper {
    private static final String TAG = "AuthHelper";
    /**
     * Set by initAuthService and used by performTokenRequest, so it must be set before any code
     * exchange runs; dispose checks it for null.
     */
    AuthorizationService authService;
    /**
     * The request whose redirect is parsed in handleAuthResponse. Each constructor sets it, and
     * saveAuthRequest writes it to a Bundle.
     */
    AuthorizationRequest authRequest;
    /**
     * Only buildAuthRequest assigns this, so an instance restored through the Bundle constructor
     * keeps it null.
     */
    private AuthorizationRequest.Builder authRequestBuilder;

    /**
     * Parses the reply to the refresh-token-for-identity exchange and requires four fields: access
     * token, device secret, cookies and t-crumb. If any are missing, an analytics event is sent
     * whose code sums one flag digit per missing field, with 100000 for the t-crumb, and then
     * onError(-21) is called. Example: a missing access token and t-crumb give code 100001 and
     * message "access_token & t_crumb".
     */
    @VisibleForTesting
    static void handleExchangeIdentityResponse(final String response, @NonNull final IdentityCallback callback) {
        final PhoenixAnalytics logger = PhoenixAnalytics.getInstance();
        try {
            TokenResponse tokenResponse = TokenResponse.fromJson(response);
            String accessToken = tokenResponse.accessToken;
            String deviceSecret = tokenResponse.deviceSecret;
            String cookieStr = tokenResponse.cookies;
            String tcrumb = tokenResponse.tcrumb;

            // TextUtils.isEmpty treats null and "" alike, so a field that is absent from the reply
            // and one that is present but empty both count as missing.
            boolean isMissingAccessToken = TextUtils.isEmpty(accessToken);
            boolean isMissingDeviceSecret = TextUtils.isEmpty(deviceSecret);
            boolean isMissingCookies = TextUtils.isEmpty(cookieStr);
            boolean isMissingTcrumb = TextUtils.isEmpty(tcrumb);
            // Every missing field is reported in one event instead of stopping at the first, so
            // the code shows the whole set at once.
            if (isMissingAccessToken || isMissingDeviceSecret || isMissingCookies || isMissingTcrumb) {
                long errorCode = 0;
                String errorMsg = "";
                // The message starts without a separator only when the access token is missing. If
                // only cookies are missing, the message is " & cookies".
                if (isMissingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }
                if (isMissingDeviceSecret) {
                    errorCode += 100;
                    errorMsg += " & device_secret";
                }
                if (isMissingCookies) {
                    errorCode += 1000;
                    errorMsg += " & cookies";
                }
                if (isMissingTcrumb) {
                    errorCode += 100000;
                    errorMsg += " & t_crumb";
                }
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("error_code", String.valueOf(errorCode));
                errorMap.put("p_msg", errorMsg);
                logger.sendEvent("phnx_exchange_identity_credentials_server_error", errorMap);
                callback.onError(-21);
            } else {
                callback.onCredentials(tokenResponse);
            }
        } catch (JSONException e) {
            // In every handler here, log code 2 marks a body that could not be parsed, and the
            // event name tells which exchange produced it.
            logger.logErrorCode("phnx_exchange_identity_credentials_server_error", 2, "response_parse_failure: " + e.getMessage());
            callback.onError(-21);
        }
    }

    /**
     * Checks the reply to exchangeIdTokenForAsdk. Only the access token and cookies are required,
     * and failures report -26 rather than -21. Example: when both are missing, the code is 1001
     * and the message is "access_token & cookies".
     */
    @VisibleForTesting
    static void handleAsdkTokenResponse(final String response, @NonNull final IdentityCallback callback) {
        try {
            TokenResponse tokenResponse = TokenResponse.fromJson(response);
            String accessToken = tokenResponse.accessToken;
            String cookieStr = tokenResponse.cookies;
            boolean isMissingAccessToken = TextUtils.isEmpty(accessToken);
            boolean isMissingCookies = TextUtils.isEmpty(cookieStr);
            if (isMissingAccessToken || isMissingCookies) {
                long errorCode = 0;
                String errorMsg = "";
                if (isMissingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }
                if (isMissingCookies) {
                    errorCode += 1000;
                    errorMsg += " & cookies";
                }
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("error_code", String.valueOf(errorCode));
                errorMap.put("p_msg", errorMsg);
                PhoenixAnalytics.getInstance().sendEvent("phnx_to_asdk_sso_server_response_error", errorMap);
                callback.onError(-26);
            } else {
                callback.onCredentials(tokenResponse);
            }
        } catch (JSONException e) {
            PhoenixAnalytics.getInstance().logErrorCode("phnx_to_asdk_sso_server_response_error", 2, "response_parse_failure: " + e.getMessage());
            callback.onError(-26);
        }
    }

    /**
     * Checks the reply to exchangeAsdkToken, which must carry all five of access token, refresh
     * token, device secret, cookies and ID token before onCredentials is called.
     */
    @VisibleForTesting
    static void handleAsdkToPhoenixResponse(final String response, @NonNull final IdentityCallback callback) {
        try {
            TokenResponse tokenResponse = TokenResponse.fromJson(response);
            String accessToken = tokenResponse.accessToken;
            String cookieStr = tokenResponse.cookies;
            String refreshToken = tokenResponse.refreshToken;
            String deviceSecret = tokenResponse.deviceSecret;
            String idToken = tokenResponse.idToken;
            boolean isMissingAccessToken = TextUtils.isEmpty(accessToken);
            boolean isMissingCookies = TextUtils.isEmpty(cookieStr);
            boolean isMissingRefreshToken = TextUtils.isEmpty(refreshToken);
            boolean isMissingDeviceSecret = TextUtils.isEmpty(deviceSecret);
            boolean isMissingIdToken = TextUtils.isEmpty(idToken);
            if (isMissingAccessToken || isMissingCookies || isMissingRefreshToken || isMissingDeviceSecret || isMissingIdToken) {
                // Flag digits: 1 access token, 10 refresh token, 100 device secret, 1000 cookies,
                // 10000 id token.
                // Example: missing refresh token and cookies gives 1010.
                long errorCode = 0;
                String errorMsg = "";
                if (isMissingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }
                if (isMissingRefreshToken) {
                    errorCode += 10;
                    errorMsg += " & refresh_token";
                }
                if (isMissingDeviceSecret) {
                    errorCode += 100;
                    errorMsg += " & device_secret";
                }
                if (isMissingCookies) {
                    errorCode += 1000;
                    errorMsg += " & cookies";
                }
                if (isMissingIdToken) {
                    errorCode += 10000;
                    errorMsg += " & id_token";
                }
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("error_code", String.valueOf(errorCode));
                errorMap.put("p_msg", errorMsg);
                PhoenixAnalytics.getInstance().sendEvent("asdk_to_phnx_sso_server_response_error", errorMap);
                // The same -21 is reported whichever fields were missing; only the analytics event
                // keeps the detail.
                callback.onError(-21);
            } else {
                callback.onCredentials(tokenResponse);
            }
        } catch (JSONException e) {
            PhoenixAnalytics.getInstance().logErrorCode("asdk_to_phnx_sso_server_response_error", 2, "response_parse_failure: " + e.getMessage());
            callback.onError(-21);
        }
    }

    /**
     * Checks the reply to exchangeIdTokenForPhoenix. Four fields are required and the ID token is
     * not, so a reply that lacks only the ID token still reaches onCredentials. Example: a missing
     * device secret and cookie give 1100 and " & device_secret & cookies".
     */
    @VisibleForTesting
    static void handlePhoenixToPhoenixResponse(final String response, @NonNull final IdentityCallback callback) {
        try {
            TokenResponse tokenResponse = TokenResponse.fromJson(response);
            String accessToken = tokenResponse.accessToken;
            String refreshToken = tokenResponse.refreshToken;
            String deviceSecret = tokenResponse.deviceSecret;
            String cookie = tokenResponse.cookies;
            boolean isMissingAccessToken = TextUtils.isEmpty(accessToken);
            boolean isMissingRefreshToken = TextUtils.isEmpty(refreshToken);
            boolean isMissingDeviceSecret = TextUtils.isEmpty(deviceSecret);
            boolean isMissingCookie = TextUtils.isEmpty(cookie);
            if (isMissingAccessToken || isMissingRefreshToken || isMissingDeviceSecret || isMissingCookie) {
                long errorCode = 0;
                String errorMsg = "";
                if (isMissingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }

                if (isMissingRefreshToken) {
                    errorCode += 10;
                    errorMsg += " & refresh_token";
                }

                if (isMissingDeviceSecret) {
                    errorCode += 100;
                    errorMsg += " & device_secret";
                }

                if (isMissingCookie) {
                    errorCode += 1000;
                    errorMsg += " & cookies";
                }

                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("error_code", String.valueOf(errorCode));
                errorMap.put("p_msg", errorMsg);
                PhoenixAnalytics.getInstance().sendEvent("phnx_to_phnx_sso_server_response_error", errorMap);
                callback.onError(-21);
            } else {
                callback.onCredentials(tokenResponse);
            }
        } catch (JSONException e) {
            PhoenixAnalytics.getInstance().logErrorCode("phnx_to_phnx_sso_server_response_error", 2, "response_parse_failure: " + e.getMessage());
            callback.onError(-21);
        }
    }

    /**
     * Checks the reply to exchangeIdTokenForCredentials. It requires the same five fields as
     * handleAsdkToPhoenixResponse and reports them under its own event name.
     */
    @VisibleForTesting
    static void handleRevokedCredentialResponse(final String response, @NonNull final IdentityCallback callback) {
        try {
            TokenResponse tokenResponse = TokenResponse.fromJson(response);
            String accessToken = tokenResponse.accessToken;
            String refreshToken = tokenResponse.refreshToken;
            String deviceSecret = tokenResponse.deviceSecret;
            String idToken = tokenResponse.idToken;
            String cookie = tokenResponse.cookies;
            boolean isMissingAccessToken = TextUtils.isEmpty(accessToken);
            boolean isMissingRefreshToken = TextUtils.isEmpty(refreshToken);
            boolean isMissingDeviceSecret = TextUtils.isEmpty(deviceSecret);
            boolean isMissingIdToken = TextUtils.isEmpty(idToken);
            boolean isMissingCookie = TextUtils.isEmpty(cookie);
            if (isMissingAccessToken || isMissingRefreshToken || isMissingDeviceSecret || isMissingIdToken || isMissingCookie) {
                long errorCode = 0;
                String errorMsg = "";
                if (isMissingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }
                if (isMissingRefreshToken) {
                    errorCode += 10;
                    errorMsg += " & refresh_token";
                }
                if (isMissingDeviceSecret) {
                    errorCode += 100;
                    errorMsg += " & device_secret";
                }
                // The ID token is added to the message before cookies, although its digit is the
                // larger one. Example: missing both gives code 11000 with message " & id_token &
                // cookies".
                if (isMissingIdToken) {
                    errorCode += 10000;
                    errorMsg += " & id_token";
                }
                if (isMissingCookie) {
                    errorCode += 1000;
                    errorMsg += " & cookies";
                }

                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("error_code", String.valueOf(errorCode));
                errorMap.put("p_msg", errorMsg);
                PhoenixAnalytics.getInstance().sendEvent("phnx_refresh_revoked_credential_server_response_error", errorMap);
                callback.onError(-21);
            } else {
                callback.onCredentials(tokenResponse);
            }
        } catch (JSONException e) {
            PhoenixAnalytics.getInstance().logErrorCode("phnx_refresh_revoked_credential_server_response_error",
                    2, "response_parse_failure: " + e.getMessage());
            callback.onError(-21);
        }
    }

    /**
     * Turns an AccountHttpClient failure into an IdentityCallback code. Any code other than -40 is
     * passed on unchanged. For -40 the HTTP exception decides: status 400 goes to
     * handleOAuthErrorBody, 500 to 599 report -25, any other status reports -50, and a missing
     * exception also reports -50.
     */
    @VisibleForTesting
    static void handleHttpError(int errorCode, @Nullable HttpConnectionException httpException, @NonNull final IdentityCallback callback) {
        final PhoenixAnalytics logger = PhoenixAnalytics.getInstance();
        if (-40 != errorCode) {
            callback.onError(errorCode);
        } else {
            // a client error is expected to come with the connection exception
            if (httpException == null) {
                logger.logErrorCode("phnx_refresh_token_client_error", 4,
                        "An error from the server was encountered but no exception information was captured");
                // Without the exception there is no status or body to inspect, so this case is
                // logged under the client-error event and reported as -50.
                callback.onError(-50);
            } else {
                String responseBody = httpException.getResponseBody();
                // The body is trimmed only for the log text: a 2500-character body is logged as
                // its first 1000 characters, and shorter bodies are logged whole. A null body
                // skips the trim and appears as "null".
                if (responseBody != null) {
                    // truncate the response body to max of 1000 chars
                    responseBody = responseBody.substring(0, Math.min(responseBody.length(), 1000));
                }

                // check HTTP status code
                if (httpException.getStatusCode() == 400) {
                    // HTTP status 400 carries the OAuth error in the returned body
                    handleOAuthErrorBody(responseBody, httpException, callback);
                } else if (httpException.getStatusCode() >= 500 && httpException.getStatusCode() < 600) {
                    // Example: status 503 lands here and reports -25, while status 404 falls to
                    // the next branch and reports -50.
                    logger.logErrorCode("phnx_refresh_token_server_error", 11,
                            "Http 5xx code (retry later) encountered. Http status: " + httpException.getStatusCode() + " Response Body: " + responseBody);
                    callback.onError(-25);
                } else {
                    logger.logErrorCode("phnx_refresh_token_server_error", 6,
                            "Unrecognized http status code. Http status: " + httpException.getStatusCode() + " Response Body: " + responseBody);
                    callback.onError(-50);
                }
            }
        }
    }

    /**
     * Reads the OAuth "error" member from the exception's full response body. The possibly
     * truncated responseBody is used only in the log text. Matching is exact and case-sensitive,
     * so "INVALID_DEVICE_SECRET" matches only in upper case, and any other spelling reaches the
     * unrecognized branch and reports -21. A body that is not JSON, or has no "error" member,
     * throws JSONException and reports -50.
     */
    @VisibleForTesting
    static void handleOAuthErrorBody(final String responseBody, @NonNull final HttpConnectionException httpException, @NonNull final IdentityCallback callback) {
        final PhoenixAnalytics logger = PhoenixAnalytics.getInstance();
        try {
            JSONObject json = new JSONObject(httpException.getResponseBody());
            String oAuthError = json.getString("error");
            if ("invalid_request".equals(oAuthError)) {
                logger.logErrorCode("phnx_refresh_token_server_error", 7,
                        "Invalid request error");
                callback.onError(-20);
            } else if ("invalid_client".equals(oAuthError)) {
                // invalid_client and unsupported_grant_type are logged under the client-error
                // event. Every other OAuth error goes under the server-error event.
                logger.logErrorCode("phnx_refresh_token_client_error", 5,
                        "Invalid client error");
                callback.onError(-50);
            } else if ("invalid_grant".equals(oAuthError)) {
                logger.logErrorCode("phnx_refresh_token_server_error", 8,
                        "Invalid grant error");
                callback.onError(-21);
            } else if ("unauthorized_client".equals(oAuthError)) {
                logger.logErrorCode("phnx_refresh_token_server_error", 9,
                        "Unauthorized client error");
                callback.onError(-22);
            } else if ("unsupported_grant_type".equals(oAuthError)) {
                logger.logErrorCode("phnx_refresh_token_client_error", 6,
                        "Unsupported grant type error");
                callback.onError(-50);
            } else if ("invalid_scope".equals(oAuthError)) {
                logger.logErrorCode("phnx_refresh_token_server_error", 10,
                        "Invalid scope error");
                callback.onError(-23);
            } else  if("INVALID_DEVICE_SECRET".equals(oAuthError)) {
                logger.logErrorCode("phnx_refresh_token_server_error", 12,
                        "Invalid device secret");
                callback.onError(-21);
            } else {
                // Unknown error strings report -21, the same as invalid_grant and an invalid
                // device secret.
                logger.logErrorCode("phnx_refresh_token_server_error", 4,
                        "Unrecognized error. Http status: " + httpException.getStatusCode() + " Response Body: " + responseBody);
                callback.onError(-21);
            }
        } catch (JSONException e) {
            logger.logErrorCode("phnx_refresh_token_server_error", 5,
                    "No error field. Http status: " + httpException.getStatusCode() + " Response Body: " + responseBody);
            callback.onError(-50);
        }
    }

    /**
     * Builds the authorization request at once. Along the way, prompt and login_hint are removed
     * from params, so the caller's map is changed.
     */
    AuthHelper(@NonNull Context context, @NonNull final Map<String, String> params) {
        authRequest = buildAuthRequest(context, params);
    }

    /**
     * Restores the request that saveAuthRequest wrote under the same key and throws JSONException
     * if it cannot be read. This path leaves authRequestBuilder null.
     */
    AuthHelper(@NonNull final Bundle bundle) throws JSONException {
        String jsonString = bundle.getString("SAVED_AUTH_REQUEST_KEY");
        authRequest = AuthorizationRequest.jsonDeserialize(jsonString);
    }

    /**
     * Creates the AppAuth service that performTokenRequest uses; call dispose when it is no longer
     * needed. The browser matcher excludes one browser package, matched by signature hash for any
     * version and only when used as a plain browser rather than a custom tab. Connections use
     * AppAuth's default connection builder.
     */
    void initAuthService(@NonNull Context context) {
        AppAuthConfiguration.Builder configBuilder = new AppAuthConfiguration.Builder();
        configBuilder.setBrowserMatcher(new net.openid.appauth.browser.BrowserBlacklist(new net.openid.appauth.browser.VersionedBrowserMatcher("com.UCMobile.intl",
                "qKZyscMGGsrgs9NlOC9kvsNrYysxJc0i1qIiYZ76uORW67l3sJmKzidQD_fR3VUDhPqMc9pbgDsZEw6lLNdJiA==", false,
                net.openid.appauth.browser.VersionRange.ANY_VERSION)));
        configBuilder.setConnectionBuilder(net.openid.appauth.connectivity.DefaultConnectionBuilder.INSTANCE);

        // Create the AuthService instance
        AppAuthConfiguration appAuthConfig = configBuilder.build();
        authService = new AuthorizationService(context, appAuthConfig);
    }

    /**
     * Keeps a missing error_uri as null instead of passing it to Uri.parse.
     */
    @Nullable
    Uri parseNullableUri(@Nullable final String s) {
        return (s == null) ? null : Uri.parse(s);
    }

    /**
     * Writes authRequest as JSON under the key that the Bundle constructor reads. Both
     * constructors leave authRequest set when they complete normally.
     */
    void saveAuthRequest(@NonNull Bundle bundle) {
        bundle.putString("SAVED_AUTH_REQUEST_KEY", authRequest.jsonSerializeString());
    }

    /**
     * Does nothing when initAuthService was never called.
     */
    void dispose() {
        if (authService != null) {
            authService.dispose();
        }
    }

    /**
     * Exchanges the authorization code through AppAuth. It then exchanges the resulting refresh
     * token and device secret again for identity credentials, ending in completeSignIn or a 9001
     * result. Common parameters and device info are added after the assertion parameters, so any
     * key of the same name from the assertion is replaced.
     */
    void performTokenRequest(@NonNull final Context context,
                             @NonNull final AuthorizationResponse authResponse,
                             @NonNull final ResultCallback callback) {
        // Throws instead of reporting through the callback, so callers must pass a response that
        // carries a code.
        if (authResponse.authorizationCode == null)
            throw new IllegalStateException("authorizationCode not available for exchange request");

        AuthManager manager = (AuthManager) AuthManager.getInstance(context);
        Map<String, String> queryParamsMap = new HashMap<>();
        // Client assertion is tried only with the feature flag on, API level 23 (M) or higher, and
        // authResponse.request.clientId equal to the stored DCR client id. A null stored id never matches, so
        // no assertion is added.
        if (isDcrClientAssertionEnabled(context) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String dcrClientId = getDcrClientId(context);
            if (authResponse.request.clientId.equals(dcrClientId)) {
                Map<String, String> clientAssertionParams = fetchClientAssertionParams(context, OAuthConfig.createDefault(context), dcrClientId);
                queryParamsMap.putAll(clientAssertionParams);
            }
        }
        queryParamsMap.put("requested_token_type", "urn:ietf:params:oauth:token-type:oath-tokens");
        // The device secret sent with the code comes from the first account label kept by
        // AuthManager.
        queryParamsMap.put("device_secret", manager.getFirstAccountLabel());
        BaseUri.addCommonParams(context, queryParamsMap);
        addDeviceInfo(context, queryParamsMap);

        TokenRequest request = authResponse.createTokenExchangeRequest(queryParamsMap);
        // This authentication always sends client_id as a body parameter, and sends a Cookie
        // header only when both cached cookies exist.
        ClientAuthentication clientAuthentication = new CookieClientAuthentication(context);

        // There are three outcomes. An AppAuth exception returns 9001 with that exception, a token
        // response continues to the identity exchange, and neither returns 9001 with no exception
        // after logging.
        authService.performTokenRequest(request, clientAuthentication, (tokenResponse, ex) -> {
            if (ex != null) {
                Encoders.Logger.logError(TAG, "performTokenRequest: Error code: " + ex.code + " Error message: " + ex.errorDescription);
                callback.onResult(9001, null, ex);
            } else if (tokenResponse != null) {
                String rfToken = tokenResponse.refreshToken;
                // Read from tokenResponse.additionalParameters and paired with the refresh token;
                // exchangeRefreshTokenForIdentity reports -21 without a request if either is
                // empty.
                String deviceSecret = tokenResponse.additionalParameters.get("device_secret");

                // The second exchange uses the default OAuthConfig. Its listener turns credentials
                // into completeSignIn and any error code into a 9001 result.
                exchangeRefreshTokenForIdentity(context, rfToken, deviceSecret, OAuthConfig.createDefault(context),
                        createExchangeListener(context, tokenResponse, callback));
            } else {
                Encoders.Logger.logError(TAG, "performTokenRequest: AuthorizationException and TokenResponse are null");
                PhoenixAnalytics.getInstance().logErrorMessage("phnx_auth_helper_failure",
                        "performTokenRequest: AuthorizationException and TokenResponse are null");
                callback.onResult(9001, null, null);
            }
        });
    }

    /**
     * Returns the builder that produced authRequest, which still holds its prompt, login hint and
     * additional parameters. It is null for an instance restored from a Bundle.
     */
    AuthorizationRequest.Builder getAuthRequestBuilder() {
        return this.authRequestBuilder;
    }

    /**
     * Handles the redirect URI from the browser. A null URI gives 9001 with no exception. An
     * "error" query parameter becomes an AuthorizationException built from AppAuth's
     * authorization-request error table, with the raw error, its description and the optional
     * error URI. Otherwise the URI is parsed against the saved authRequest and the code exchange
     * starts.
     */
    void handleAuthResponse(@NonNull final Context context, final Uri uri, @NonNull final ResultCallback callback) {
        if (uri == null) {
            Encoders.Logger.logError(TAG, "handleAuthResponse: Uri is null");
            PhoenixAnalytics.getInstance().logErrorMessage("phnx_auth_helper_failure",
                    "handleAuthResponse: Uri is null");
            callback.onResult(9001, null, null);
        } else if (uri.getQueryParameterNames().contains("error")) {
            String error = uri.getQueryParameter("error");

            AuthorizationException ex = AuthorizationException.fromOAuthTemplate(
                    AuthorizationException.AuthorizationRequestErrors.byString(error),
                    error,
                    uri.getQueryParameter("error_description"),
                    parseNullableUri(uri.getQueryParameter("error_uri"))
            );
            Encoders.Logger.logError(TAG, "handleAuthResponse: Error code: " + ex.code + " Error message: " + ex.errorDescription);
            callback.onResult(9001, null, ex);
        } else {
            // The response is built against the request that was sent, so the exchange reuses that
            // request's client id, redirect URI and code verifier.
            AuthorizationResponse.Builder responseBuilder = new AuthorizationResponse.Builder(authRequest);
            AuthorizationResponse authResponse = responseBuilder.fromUri(uri).build();

            performTokenRequest(context, authResponse, callback);
        }
    }

    /**
     * Headers shared by the AccountHttpClient token posts: a JSON reply, a form-encoded body, and
     * a Cookie header only when buildCookieHeader returns a value.
     */
    private static Map<String, String> buildHeaders(@NonNull final Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        String cookieValue = buildCookieHeader(BCookieProviderFactory.getDefault(context));
        if ((cookieValue) != null) headers.put("Cookie", cookieValue);

        return headers;
    }

    /**
     * Checks the reply to the plain refresh_token grant. Only the access token and device secret
     * are required, so a reply without a new refresh token or cookies still reaches onCredentials.
     * Example: when both are missing, the code is 101 and the message is "access_token &
     * device_secret".
     */
    @VisibleForTesting
    static void handleRefreshTokenResponse(final String response, @NonNull final IdentityCallback callback) {
        final PhoenixAnalytics logger = PhoenixAnalytics.getInstance();
        try {
            TokenResponse tokens = TokenResponse.fromJson(response);
            String accessToken = tokens.accessToken;
            String deviceSecret = tokens.deviceSecret;
            boolean isMissingAccessToken = TextUtils.isEmpty(accessToken);
            boolean isMissingDeviceSecret = TextUtils.isEmpty(deviceSecret);
            if (isMissingAccessToken || isMissingDeviceSecret) {
                long errorCode = 0;
                String errorMsg = "";
                if (isMissingAccessToken) {
                    errorCode += 1;
                    errorMsg += "access_token";
                }
                if (isMissingDeviceSecret) {
                    errorCode += 100;
                    errorMsg += " & device_secret";
                }
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("error_code", String.valueOf(errorCode));
                errorMap.put("p_msg", errorMsg);
                logger.sendEvent("phnx_refresh_token_server_error", errorMap);
                callback.onError(-21);
            } else {
                callback.onCredentials(tokens);
            }
        } catch (JSONException e) {
            logger.logErrorCode("phnx_refresh_token_server_error", 2, "response_parse_failure: " + e.getMessage());
            callback.onError(-21);
        }
    }

    /**
     * Runs a refresh_token grant against config's token URI, using the primary value of stringSrc
     * as the refresh token and sending the given device secret. With DCR assertion on and API 23
     * or later, the stored DCR client id replaces config's client id only when assertion
     * parameters actually came back. Otherwise the request uses config's id with no assertion.
     */
    static void refreshAccessToken(
            @NonNull final Context context,
            @NonNull final StringSource stringSrc,
            @NonNull final OAuthConfig config,
            final String deviceSecret,
            final IdentityCallback callback
    ) {
        // An empty refresh token ends the call with -21 before any network request.
        String refreshToken = (stringSrc).getPrimaryValue();
        if (TextUtils.isEmpty(refreshToken)) {
            callback.onError(-21);
            return;
        }

        Map<String, String> headers = buildHeaders(context);
        String clientId = config.getClientId();
        Map<String, String> assertionParams = new HashMap<>();

        if (isDcrClientAssertionEnabled(context) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // This read defaults to an empty string, while getDcrClientId defaults to null.
            // fetchClientAssertionParams returns an empty map for either, so both lead back to
            // config's client id.
            String dcrClientId = PhoenixPrefs.getPhoenixPrefs(context).getString("dcr_client_id", "");
            assertionParams = fetchClientAssertionParams(context, config, dcrClientId);
            // The client id and the assertion must agree, so the DCR id is sent only alongside its
            // own assertion parameters.
            if (!assertionParams.isEmpty())
                clientId = dcrClientId;
        }

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("client_id", clientId);
        queryMap.put("grant_type", "refresh_token");
        queryMap.put("requested_token_type", "urn:ietf:params:oauth:token-type:oath-tokens");
        queryMap.put("refresh_token", refreshToken);
        queryMap.put("device_secret", deviceSecret);
        // Assertion parameters are merged after the fixed keys and can replace them. addDeviceInfo
        // runs last and wins for its three keys.
        queryMap.putAll(assertionParams);
        addDeviceInfo(context, queryMap);
        String query = BaseUri.buildQuery(context, queryMap);

        AccountHttpClient.getInstance(context).postFormAsync(context, config.buildTokenUri().toString(), headers, query,
                new AccountHttpClient.HttpResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AuthHelper.handleRefreshTokenResponse(response, callback);
                    }

                    @Override
                    public void onError(int errorCode, @Nullable HttpConnectionException httpException) {
                        AuthHelper.handleHttpError(errorCode, httpException, callback);
                    }
                });
    }

    /**
     * Starts a revocation that may be retried once. forceRevoke is sent as the text "true" or
     * "false".
     */
    static void revokeCredential(@NonNull final Context context,
                                 @NonNull final OAuthConfig config,
                                 @NonNull final String token,
                                 @Nullable final String actorToken,
                                 @NonNull final RevokeCallback callback,
                                 @NonNull Boolean forceRevoke) {
        revokeWithRetry(context, config, token, actorToken, callback, forceRevoke, true);
    }

    /**
     * Posts a form body to the revoke URI with no extra headers. On 503 with shouldRetry true, it
     * calls itself once with shouldRetry false, so at most two requests are made. Example: 503
     * then 503 ends in GENERAL_ERROR, and 503 then a success ends in onSuccess.
     */
    private static void revokeWithRetry(
            @NonNull final Context context,
            @NonNull final OAuthConfig config,
            @NonNull final String token,
            @Nullable final String actorToken,
            @NonNull final RevokeCallback callback,
            @NonNull Boolean forceRevoke,
            @NonNull Boolean shouldRetry
    ) {
        final String requestUrl = config.buildRevokeUri().toString();
        // This map holds the form fields, not HTTP headers: it is encoded into postBody below, and
        // postFormAsync receives null headers.
        final Map<String, String> headers = new HashMap<>();
        String clientId = config.getClientId();
        Map<String, String> assertionParams = new HashMap<>();

        if (isDcrClientAssertionEnabled(context) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String dcrClientId = getDcrClientId(context);
            assertionParams = fetchClientAssertionParams(context, config, dcrClientId);
            if (!assertionParams.isEmpty())
                clientId = dcrClientId;
        }
        headers.put("token", token);
        headers.put("token_type_hint", "urn:ietf:params:oauth:token-type:refresh_token");
        headers.put("client_id", clientId);
        // The actor fields are sent only when a device secret is given. Without one, the body
        // carries the token, its hint, the client id, forceRevoke and any assertion fields.
        if (actorToken != null) {
            headers.put("actor_token", actorToken);
            headers.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
        }
        headers.put("forceRevoke", forceRevoke.toString());
        headers.putAll(assertionParams);
        String postBody = BaseUri.buildQuery(context, headers);

        AccountHttpClient.getInstance(context).postFormAsync(context, requestUrl, null, postBody,
                new AccountHttpClient.HttpResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The success body is not read.
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorCode, @Nullable HttpConnectionException httpException) {
                        // -24 is checked first and wins over any HTTP status the exception might
                        // carry.
                        if (errorCode == -24) {
                            callback.onError(RevokeCallback.RevokeError.NETWORK_ERROR);
                        } else if (httpException != null && httpException.getStatusCode() == 428) {
                            callback.onError(RevokeCallback.RevokeError.PRECONDITION_REQUIRED);
                        } else if (httpException != null && httpException.getStatusCode() == 503 && shouldRetry) {
                            revokeWithRetry(context, config, token, actorToken, callback, forceRevoke, false);
                        } else {
                            callback.onError(RevokeCallback.RevokeError.GENERAL_ERROR);
                        }
                    }
                });
    }

    /**
     * Reads the refresh token from the primary value of stringSrc and exchanges it with the
     * default OAuthConfig. Empty inputs are rejected in exchangeRefreshTokenForIdentity.
     */
    static void exchangeRefreshToken(
            @NonNull final Context context,
            @NonNull final StringSource stringSrc,
            final String deviceSecret,
            final IdentityCallback callback
    ) {
        String refreshToken = (stringSrc).getPrimaryValue();
        exchangeRefreshTokenForIdentity(context, refreshToken, deviceSecret, OAuthConfig.createDefault(context), callback);
    }

    /**
     * Token exchange whose subject is the refresh token and whose actor is the device secret; its
     * reply is checked by handleExchangeIdentityResponse. It sends no requested_token_type, unlike
     * the other token requests in this class.
     */
    @VisibleForTesting
    private static void exchangeRefreshTokenForIdentity(@NonNull final Context context, final String refreshToken,
                                                        final String deviceSecret,
                                                        @NonNull final OAuthConfig config,
                                                        final IdentityCallback callback) {
        // Both tokens are needed to form the exchange, so either one empty reports -21 with no
        // request.
        if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(deviceSecret)) {
            callback.onError(-21);
            return;
        }
        Map<String, String> headers = buildHeaders(context);
        String clientId = config.getClientId();
        Map<String, String> assertionParams = new HashMap<>();

        if (isDcrClientAssertionEnabled(context) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String dcrClientId = getDcrClientId(context);
            assertionParams = fetchClientAssertionParams(context, config, dcrClientId);
            if (!assertionParams.isEmpty())
                clientId = dcrClientId;
        }

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("client_id", clientId);
        queryMap.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
        queryMap.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
        queryMap.put("actor_token", deviceSecret);
        queryMap.put("subject_token_type", "urn:ietf:params:oauth:token-type:refresh_token");
        queryMap.put("subject_token", refreshToken);
        queryMap.putAll(assertionParams);
        addDeviceInfo(context, queryMap);
        String query = BaseUri.buildQuery(context, queryMap);

        AccountHttpClient.getInstance(context).postFormAsync(context, config.buildTokenUri().toString(), headers, query,
                new AccountHttpClient.HttpResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AuthHelper.handleExchangeIdentityResponse(response, callback);
                    }

                    @Override
                    public void onError(int errorCode, @Nullable HttpConnectionException httpException) {
                        AuthHelper.handleHttpError(errorCode, httpException, callback);
                    }
                });
    }

    /**
     * Builds "ao=value;b=value" from the cached cookies, or just the b pair when the ao cookie's
     * name or value fails isValidHeaderValue. Both cookies must be in the cache, or null is
     * returned and callers send no Cookie header. Example: an ao value containing a newline leaves
     * only the b pair.
     */
    @Nullable
    private static String buildCookieHeader(@NonNull BCookieProvider cookieProvider) {
        CookieData cookieData = cookieProvider.getCachedCookieData();
        if (cookieData == null || cookieData.bCookie == null || cookieData.aoCookie == null)
            return null;

        String ao = cookieData.aoCookie.getName() + "=" + cookieData.aoCookie.getValue();
        String b = cookieData.bCookie.getName() + "=" + cookieData.bCookie.getValue();
        return isValidHeaderValue(cookieData.aoCookie.getName(), cookieData.aoCookie.getValue()) ? ao + ";" + b : b;
    }

    /**
     * Exchanges the ID token, the tertiary value of stringSrc, for an ASDK token with the fixed
     * audience "androidasdk", using the device secret as actor. The reply is checked by
     * handleAsdkTokenResponse.
     */
    static void exchangeIdTokenForAsdk(
            @NonNull final Context context,
            @NonNull final StringSource stringSrc,
            @NonNull final OAuthConfig config,
            final String deviceSecret,
            final IdentityCallback callback
    ) {
        String idToken = stringSrc.getTertiaryValue();
        // A missing device secret or ID token reports -20 here, where the other ID-token exchanges
        // report -21.
        if (TextUtils.isEmpty(deviceSecret) || TextUtils.isEmpty(idToken)) {
            callback.onError(-20);
            return;
        }
        Map<String, String> headers = buildHeaders(context);
        String clientId = config.getClientId();
        Map<String, String> assertionParams = new HashMap<>();

        if (isDcrClientAssertionEnabled(context) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String dcrClientId = getDcrClientId(context);
            assertionParams = fetchClientAssertionParams(context, config, dcrClientId);
            if (!assertionParams.isEmpty())
                clientId = dcrClientId;
        }

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("client_id", clientId);
        queryMap.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
        queryMap.put("requested_token_type", "urn:x-oath:params:oauth:token-type:asdk_token");
        queryMap.put("audience", "androidasdk");
        queryMap.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
        queryMap.put("actor_token", deviceSecret);
        queryMap.put("subject_token_type", "urn:ietf:params:oauth:token-type:id_token");
        queryMap.put("subject_token", idToken);
        queryMap.putAll(assertionParams);
        addDeviceInfo(context, queryMap);
        String query = BaseUri.buildQuery(context, queryMap);

        AccountHttpClient.getInstance(context).postFormAsync(context, config.buildTokenUri().toString(), headers, query,
                new AccountHttpClient.HttpResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AuthHelper.handleAsdkTokenResponse(response, callback);
                    }

                    @Override
                    public void onError(int errorCode, @Nullable HttpConnectionException httpException) {
                        AuthHelper.handleHttpError(errorCode, httpException, callback);
                    }
                });
    }

    /**
     * Loads the client-assertion class by reflection, constructs it with (Context, clientId) and
     * calls getClientAssertionQueryParamsMap with config's token URI. An empty or null client id
     * returns an empty map without any reflection. Callers treat an empty map as the signal to
     * keep config's client id.
     */
    private static Map<String, String> fetchClientAssertionParams(Context context, OAuthConfig config, String clientId) {
        Map<String, String> assertionParam = new HashMap<>();
        if(TextUtils.isEmpty(clientId))
            return assertionParam;
        try {
            String assertionClassName = getClientAssertionClassName();
            // If the class is not present at runtime, ClassNotFoundException lands in the catch
            // below.
            Class c = Class.forName(assertionClassName);

            // instantiate the object by accessing the constructor of the class and calling getClientAssertionQueryParamsMap method
            Object o = c.getConstructor(Context.class, String.class).newInstance(context, clientId);
            Method methodGetQueryParams = c.getMethod("getClientAssertionQueryParamsMap", Uri.class);
            assertionParam = (Map<String, String>) methodGetQueryParams.invoke(o, config.buildTokenUri());
        } catch (ClassNotFoundException | IllegalStateException | NoSuchMethodException | InvocationTargetException |
                InstantiationException | IllegalAccessException e) {
            // For these exceptions nothing is rethrown, so callers carry on without assertion
            // parameters and the cause is only logged at info level.
            Log.i(TAG, "Exception while fetching client assertion parameters" + e.getMessage());
        }
        return assertionParam;
    }

    /**
     * Holds the one class name that fetchClientAssertionParams loads.
     */
    @VisibleForTesting
    static String getClientAssertionClassName() {
        return "com.quatador.mobile.platform.phoenix.core.ClientAssertion";
    }

    /**
     * Exchanges an ASDK token, the secondary value of stringSrc, for this server's token set, with
     * the server's https origin as audience. The actor is the device secret when present;
     * otherwise it is fsCookie with the fscookie token type. No DCR assertion is tried, so
     * config's client id is always sent. An empty ASDK token reports -21 with no request.
     */
    static void exchangeAsdkToken(
            @NonNull final Context context,
            @NonNull final StringSource stringSrc,
            @NonNull final OAuthConfig config,
            final String deviceSecret,
            final String fsCookie,
            final IdentityCallback callback
    ) {
        String asdkToken = stringSrc.getSecondaryValue();
        if (TextUtils.isEmpty(asdkToken)) {
            callback.onError(-21);
            return;
        }
        Map<String, String> headers = buildHeaders(context);

        Map<String, String> queryMap = new HashMap<>();
        String clientId = config.getClientId();
        // Only scheme and authority are set, so the audience has no path or trailing segments.
        String audience = (new Uri.Builder()).scheme("https").authority(OAuthConfig.buildServerHost(context)).build().toString();
        queryMap.put("client_id", clientId);
        queryMap.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
        queryMap.put("requested_token_type", "urn:ietf:params:oauth:token-type:oath-tokens");
        queryMap.put("audience", audience);
        // The device secret takes priority, so fsCookie is sent only when no device secret is
        // available.
        if(!TextUtils.isEmpty(deviceSecret)){
            queryMap.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
            queryMap.put("actor_token", deviceSecret);
        } else {
            queryMap.put("actor_token_type", "urn:x-oath:params:oauth:token-type:fscookie");
            queryMap.put("actor_token", fsCookie);
        }
        queryMap.put("subject_token_type", "urn:x-oath:params:oauth:token-type:asdk_token");
        queryMap.put("subject_token", asdkToken);
        addDeviceInfo(context, queryMap);
        String query = BaseUri.buildQuery(context, queryMap);

        AccountHttpClient.getInstance(context).postFormAsync(context, config.buildTokenUri().toString(), headers, query,
                new AccountHttpClient.HttpResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AuthHelper.handleAsdkToPhoenixResponse(response, callback);
                    }

                    @Override
                    public void onError(int errorCode, @Nullable HttpConnectionException httpException) {
                        AuthHelper.handleHttpError(errorCode, httpException, callback);
                    }
                });
    }

    /**
     * Exchanges the ID token and device secret for a full token set, with the server's https
     * origin as audience. If either is empty, -21 is reported with no request. The reply is
     * checked by handlePhoenixToPhoenixResponse, which does not require an ID token back.
     */
    static void exchangeIdTokenForPhoenix(
            @NonNull final Context context,
            @NonNull final StringSource stringSrc,
            @NonNull final OAuthConfig config,
            final String deviceSecret,
            final IdentityCallback callback
    ) {
        String idToken = stringSrc.getTertiaryValue();
        if (TextUtils.isEmpty(deviceSecret) || TextUtils.isEmpty(idToken)) {
            callback.onError(-21);
            return;
        }
        Map<String, String> headers = buildHeaders(context);

        String clientId = config.getClientId();
        Map<String, String> assertionParams = new HashMap<>();

        if (isDcrClientAssertionEnabled(context) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String dcrClientId = getDcrClientId(context);
            assertionParams = fetchClientAssertionParams(context, config, dcrClientId);
            if (!assertionParams.isEmpty())
                clientId = dcrClientId;
        }

        String audience = (new Uri.Builder()).scheme("https").authority(OAuthConfig.buildServerHost(context)).build().toString();

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("client_id", clientId);
        queryMap.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
        queryMap.put("requested_token_type", "urn:ietf:params:oauth:token-type:oath-tokens");
        queryMap.put("audience", audience);
        queryMap.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
        queryMap.put("actor_token", deviceSecret);
        queryMap.put("subject_token_type", "urn:ietf:params:oauth:token-type:id_token");
        queryMap.put("subject_token", idToken);
        queryMap.putAll(assertionParams);
        addDeviceInfo(context, queryMap);
        String query = BaseUri.buildQuery(context, queryMap);
        AccountHttpClient.getInstance(context).postFormAsync(context, config.buildTokenUri().toString(), headers, query,
                new AccountHttpClient.HttpResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AuthHelper.handlePhoenixToPhoenixResponse(response, callback);
                    }

                    @Override
                    public void onError(int errorCode, @Nullable HttpConnectionException httpException) {
                        AuthHelper.handleHttpError(errorCode, httpException, callback);
                    }
                });
    }

    /**
     * Has the same request shape as exchangeIdTokenForPhoenix, except that requested_token_type
     * asks for an ID token. The reply goes to handleRevokedCredentialResponse, which requires an
     * access token, refresh token, device secret, ID token and cookies.
     */
    static void exchangeIdTokenForCredentials(
            @NonNull final Context context,
            @NonNull final StringSource stringSrc,
            @NonNull final OAuthConfig config,
            final String deviceSecret,
            final IdentityCallback callback
    ) {
        String idToken = stringSrc.getTertiaryValue();
        if (TextUtils.isEmpty(deviceSecret) || TextUtils.isEmpty(idToken)) {
            callback.onError(-21);
            return;
        }
        Map<String, String> headers = buildHeaders(context);

        String clientId = config.getClientId();
        Map<String, String> assertionParams = new HashMap<>();

        if (isDcrClientAssertionEnabled(context) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String dcrClientId = getDcrClientId(context);
            assertionParams = fetchClientAssertionParams(context, config, dcrClientId);
            if (!assertionParams.isEmpty())
                clientId = dcrClientId;
        }

        String audience = (new Uri.Builder()).scheme("https").authority(OAuthConfig.buildServerHost(context)).build().toString();

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("client_id", clientId);
        queryMap.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
        queryMap.put("requested_token_type", "urn:ietf:params:oauth:token-type:id_token");
        queryMap.put("audience", audience);
        queryMap.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
        queryMap.put("actor_token", deviceSecret);
        queryMap.put("subject_token_type", "urn:ietf:params:oauth:token-type:id_token");
        queryMap.put("subject_token", idToken);
        queryMap.putAll(assertionParams);
        addDeviceInfo(context, queryMap);
        String query = BaseUri.buildQuery(context, queryMap);
        AccountHttpClient.getInstance(context).postFormAsync(context, config.buildTokenUri().toString(), headers, query,
                new AccountHttpClient.HttpResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AuthHelper.handleRevokedCredentialResponse(response, callback);
                    }

                    @Override
                    public void onError(int errorCode, @Nullable HttpConnectionException httpException) {
                        AuthHelper.handleHttpError(errorCode, httpException, callback);
                    }
                });
    }

    /**
     * Feature flag for the DCR client-assertion path. Every caller also requires API 23 or later.
     */
    private static boolean isDcrClientAssertionEnabled(@NonNull Context context) {
        return FeatureFlags.getInstance(context)
                .isFeatureEnabled(FeatureFlags.Feature2.DCR_CLIENT_ASSERTION);
    }

    /**
     * Returns the stored DCR client id from the preferences, or null when none is stored.
     */
    private static String getDcrClientId(@NonNull Context context) {
        SharedPreferences sharedPreferences = PhoenixPrefs.getPhoenixPrefs(context);
        return sharedPreferences.getString("dcr_client_id", null);
    }

    /**
     * Accepts a cookie pair only when the name is non-empty and every value character is printable
     * ASCII or a tab. Codes 0x00 to 0x1F other than tab, and 0x7F and above, are rejected.
     * Example: "a\tb" passes, and a value containing '\n' or 'é' fails. An empty value passes
     * because the loop never runs.
     */
    private static boolean isValidHeaderValue(@Nullable final String key, @Nullable final String value) {
        if (key == null) {
            return false;
        }

        if (key.isEmpty()) {
            return false;
        }

        if (value == null) {
            return false;
        }

        final int length = value.length();
        for (int i = 0; i < length; ++i) {
            final char current = value.charAt(i);
            if ((current <= 0x1f && current != '\t') || current >= 0x7f) {
                return false;
            }
        }

        return true;
    }

    /**
     * Puts the device id, name and type into queryParams, replacing any existing values under
     * those keys. Callers run it after merging assertion parameters.
     */
    private static void addDeviceInfo(@NonNull final Context context, @NonNull final Map<String, String> queryParams) {
        queryParams.put("device_id", Encoders.DeviceInfo.getDeviceId(context));
        queryParams.put("device_name", Encoders.DeviceInfo.getDeviceName(context));
        queryParams.put("device_type", Encoders.DeviceInfo.getDeviceType());
    }

    /**
     * The result intent carries only the account id under "username"; completeSignIn may add
     * "expn".
     */
    static Intent buildResultIntent(@NonNull final Account2 account) {
        Intent result = new Intent();
        result.putExtra("username", account.getAccountId());
        return result;
    }

    /**
     * prompt and login_hint are taken out of params before the builder copies the rest as
     * additional parameters, so they are sent only through AppAuth's own fields. prompt defaults
     * to "login" when absent, and an empty login_hint is not set.
     */
    private AuthorizationRequest buildAuthRequest(@NonNull Context context, final Map<String, String> params) {
        final String promptValue = extractParam(params, "login", "prompt");
        final String loginHint = extractParam(params, null, "login_hint");
        authRequestBuilder = buildAuthRequestBuilder(context, params);

        if (!TextUtils.isEmpty(loginHint)) {
            authRequestBuilder.setLoginHint(loginHint);
        }
        authRequestBuilder.setPrompt(promptValue);

        return authRequestBuilder.build();
    }

    /**
     * Returns params[key] and removes that key, or returns defaultValue when params is null or
     * lacks the key. Example: {prompt=none, foo=x} with key prompt returns "none" and leaves
     * {foo=x}. A key that is present with a null value returns null, not the default.
     */
    private String extractParam(Map<String, String> params, final String defaultValue, final String key) {
        String result = defaultValue;
        if (params != null && params.containsKey(key)) {
            result = params.get(key);
            params.remove(key);
        }

        return result;
    }

    /**
     * Creates the AppAuth builder for a code flow against config's authorize and token URIs, with
     * config's scopes plus "openid" and "device_sso". The additional parameters start with a fresh
     * nonce, then the assertion parameters, then the non-empty custom params. A custom param with
     * the same name therefore replaces the nonce or an assertion value.
     */
    @NonNull
    private AuthorizationRequest.Builder buildAuthRequestBuilder(@NonNull final Context context, final Map<String, String> params) {
        OAuthConfig oAuthConfig = OAuthConfig.createDefault(context);
        AuthorizationServiceConfiguration serviceConfig = new AuthorizationServiceConfiguration(oAuthConfig.buildAuthorizeUri(context), oAuthConfig.buildTokenUri(), null);

        String clientId = oAuthConfig.getClientId();
        Map<String, String> assertionParams = new HashMap<>();

        // Uses the same fallback as the static exchanges: the stored DCR id is used only when
        // assertion parameters came back.
        if (isDcrClientAssertionEnabled(context) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String dcrClientId = PhoenixPrefs.getPhoenixPrefs(context).getString("dcr_client_id", "");
            assertionParams = fetchClientAssertionParams(context, oAuthConfig, dcrClientId);
            if (!assertionParams.isEmpty())
                clientId = dcrClientId;
        }

        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(serviceConfig, clientId, "code", oAuthConfig.getRedirectUri());
        // Copies config's scopes so that adding openid and device_sso leaves the list returned by
        // config unchanged.
        List<String> scopes = new ArrayList<>(oAuthConfig.getScopes());
        scopes.add("openid");
        scopes.add("device_sso");
        builder.setScopes(scopes);

        // add mandatory parameter nonce
        AuthManager manager = (AuthManager) AuthManager.getInstance(context);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("nonce", manager.generateNonce());
        paramMap.putAll(assertionParams);

        if (params != null) {
            // add optional/custom parameters, but confirm they're not empty and do not throw exception if empty
            if (!params.isEmpty()) {
                // Entries with an empty key or value are dropped here instead of reaching
                // setAdditionalParameters.
                copyNonEmptyParams(params, paramMap);
            }
        }

        builder.setAdditionalParameters(paramMap);

        return builder;
    }

    /**
     * Copies each entry whose key and value are both non-empty by Util.isEmpty. Other entries are
     * skipped and reported through logEmptyCustomParam.
     */
    private void copyNonEmptyParams(Map<String, String> params, Map<String, String> paramsToAdd) {
        if (params != null && paramsToAdd != null) {
            // add optional/custom parameters, but confirm they're not empty and do not throw exception if empty
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (!Util.isEmpty(param.getKey()) && !Util.isEmpty(param.getValue())) {
                    paramsToAdd.put(param.getKey(), param.getValue());
                } else {
                    // collecting telemetry on empty custom parameters
                    logEmptyCustomParam(param);
                }
            }
        }
    }

    /**
     * Logs one event per empty part, so an entry with both key and value empty produces two
     * events.
     */
    private void logEmptyCustomParam(final Map.Entry<String, String> param) {
        if (Util.isEmpty(param.getKey())) {
            PhoenixAnalytics.getInstance().logErrorMessage("phnx_sign_in_empty_custom_param_key_error", "Empty key in key value pair");
        }
        if (Util.isEmpty(param.getValue())) {
            PhoenixAnalytics.getInstance().logErrorMessage("phnx_sign_in_empty_custom_param_value_error", "Empty value for key: " + param.getKey());
        }
    }

    /**
     * Adapts IdentityCallback to ResultCallback for the code-exchange flow. Credentials go on to
     * completeSignIn together with the AppAuth token response, and any error code is dropped and
     * reported as 9001.
     */
    private IdentityCallback createExchangeListener(
            @NonNull final Context context,
            @NonNull final net.openid.appauth.TokenResponse authState,
            @NonNull final ResultCallback callback
    ) {
        return new IdentityCallback() {
            @Override
            public void onCredentials(@NonNull TokenResponse tokens) {
                completeSignIn(context, authState, tokens, callback);
            }

            @Override
            public void onError(int errorCode) {
                Encoders.Logger.logError(TAG, "exchangeIdentityCredentials: Cannot get identity credentials");
                PhoenixAnalytics.getInstance().logErrorMessage("phnx_auth_helper_failure",
                        "exchangeIdentityCredentials: Cannot get identity credentials");
                callback.onResult(9001, null, null);
            }
        };
    }

    /**
     * Adds the account from the AppAuth token response, stores the identity tokens on it and marks
     * its session and device session valid. It then registers the device and sets the new device
     * secret on all accounts. Success returns -1 with an intent holding the account id and, when
     * the stored ID token parses, its iaf claim as "expn"; a null account returns 9001.
     */
    private void completeSignIn(
            @NonNull final Context context,
            @NonNull final net.openid.appauth.TokenResponse authState,
            @NonNull final TokenResponse tokens,
            @NonNull final ResultCallback callback
    ) {
        AuthManager manager = (AuthManager) AuthManager.getInstance(context);
        Account3 account = (Account3) manager.addAccountFromAuthState(authState);
        if (account != null) {
            // The tokens are stored before the flags and device registration, which act on an
            // account that already holds the new credentials.
            account.storeTokenResponse(tokens);
            account.setSessionEnabled(true);
            account.setDeviceSessionValid(true);
            // report a missing push token at sign-in
            if(TextUtils.isEmpty(manager.getPushToken())) {
                PhoenixAnalytics.getInstance().logErrorMessage("phnx_push_token_get_with_null_or_empty_AuthHelper_createExchangeIdentityCredentialsResponseListener_onSuccess", manager.getPushToken());
            }
            manager.registerDeviceForAccount(account, true);
            // The device secret from the identity exchange is applied to every account, not only
            // the new one.
            manager.setAllDeviceSecrets(tokens.deviceSecret);

            // Migration starts only for shared-account setups where this account has no secondary
            // value. Its callback only logs an error and does nothing on success, so it never
            // changes the result reported below.
            if (manager.isSharedAccount() && TextUtils.isEmpty(account.getSecondaryValue())) {
                account.migrateToAsdkSso(context, new SuccessCallback() {
                    @Override
                    public void onError(int errorCode) {
                        Encoders.Logger.logError(TAG, "ssoFromPhoenixToASDK: PWToken could not be added to ASDK storage");
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }

            Intent result = AuthHelper.buildResultIntent(account);

            try {
                // The ID token is read back from the account after storeTokenResponse. A token
                // that does not parse only leaves out "expn"; sign-in still succeeds.
                if (!TextUtils.isEmpty(account.getTertiaryValue())) {
                    IdTokenClaims idTokenClaims = IdTokenClaims.parse(account.getTertiaryValue());
                    result.putExtra("expn", idTokenClaims.getIaf());
                }
            } catch (JSONException | IllegalArgumentException e) {
                Log.e(TAG, "failed to decode IDToken for logging issuer auth flow type");
            }

            manager.getSessionHelper().signInWithAccount(context, account);
            // The session sign-in runs before the success result, so the caller is told only after
            // the account is signed in.
            callback.onResult(-1, result, null);
        } else {
            Encoders.Logger.logError(TAG, "exchangeIdentityCredentials: Account could not be added");
            PhoenixAnalytics.getInstance().logErrorMessage("phnx_auth_helper_failure",
                    "exchangeIdentityCredentials: Account could not be added");
            callback.onResult(9001, null, null);
        }
    }

    /**
     * Codes used in this class: -1 after a completed sign-in and 9001 for every failure. An
     * AuthorizationException is attached only when AppAuth or the redirect supplied one.
     */
    interface ResultCallback {
        void onResult(int resultCode, @Nullable Intent data, @Nullable AuthorizationException exception);
    }

    /**
     * On every path in this class, each request ends in exactly one call: onCredentials with a
     * checked reply, or onError with a code.
     */
    interface IdentityCallback {
        void onCredentials(@NonNull TokenResponse tokens);
        void onError(int errorCode);
    }

    /**
     * onError gets NETWORK_ERROR for -24, PRECONDITION_REQUIRED for HTTP 428, and GENERAL_ERROR
     * otherwise.
     */
    interface RevokeCallback {
        enum RevokeError {
            NETWORK_ERROR,
            GENERAL_ERROR,
            PRECONDITION_REQUIRED
        }

        void onSuccess();

        void onError(RevokeCallback.RevokeError error);
    }

    /**
     * AppAuth client authentication for the code exchange. It sends client_id as a form parameter
     * and adds a Cookie header when cached cookies are available.
     */
    static class CookieClientAuthentication implements ClientAuthentication {
        private BCookieProvider cookieProvider;

        CookieClientAuthentication(@NonNull final Context context) {
            // The provider is captured once here, and the cookie text is rebuilt from its cache on
            // each getRequestHeaders call.
            cookieProvider = BCookieProviderFactory.getDefault(context);
        }

        @Override
        public final Map<String, String> getRequestHeaders(@NonNull final String clientId) {
            String cookieValue = buildCookieHeader(cookieProvider);
            // Returns null, not an empty map, when no cookie pair could be built.
            return (cookieValue == null) ? null : Collections.singletonMap("Cookie", cookieValue);
        }

        @Override
        public final Map<String, String> getRequestParameters(@NonNull final String clientId) {
            return Collections.singletonMap("client_id", clientId);
        }
    }
}
