/*
 * Completes a token refresh for one account: stores the new expiry and access token and rotates
 * all device secrets. An empty refresh token or empty cookies in the response keep the stored
 * values, and each case is logged. Error -21 falls back to fetchTokensForAccount, whose result
 * RefreshRetryListener forwards, so refreshInProgress stays set and the queued callbacks wait
 * until the fallback ends.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Handle refreshed credentials.
 */
class RefreshCallback implements AuthHelper.IdentityCallback {

    final Context context;
    final PhoenixAnalytics analytics;
    /**
     * The origin tag given to refreshToken, attached to the success and failure analytics events.
     */
    final String reason;
    final Account3 account;

    RefreshCallback(Account3 account, Context context, PhoenixAnalytics analytics, String reason) {
        this.account = account;
        this.context = context;
        this.analytics = analytics;
        this.reason = reason;
    }

    @Override
    public void onCredentials(@NonNull TokenResponse tokenResponse) {
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        account.setDeviceSessionValid(true);
        account.setReauthorizeRequired(true);
        account.setCredentialsExpiry(tokenResponse.expiresIn);
        account.setAccessToken(tokenResponse.accessToken);
        authManager.setAllDeviceSecrets(tokenResponse.deviceSecret);
        if (!TextUtils.isEmpty(tokenResponse.refreshToken)) {
            account.setRefreshToken(tokenResponse.refreshToken);
        } else {
            analytics.logErrorCode("phnx_get_token_response_error", 1, "Server response contains refresh token but the value is empty");
        }
        if (!TextUtils.isEmpty(tokenResponse.cookies)) {
            account.setCookies(tokenResponse.cookies);
        } else {
            analytics.logErrorCode("phnx_get_token_response_error", 2, "Server response contains cookies but the value is empty");
        }
        account.onRefreshSuccess(reason);
    }

    @Override
    public void onError(final int code) {
        if (code == -21) {
            // Fallback to loading an access token by exchanging credentials with device secret.
            account.fetchTokensForAccount(context, new RefreshRetryListener(this));
        } else {
            account.onRefreshFailure(code, reason);
        }
    }
}
