/*
 * Applies tokens returned after a password change, then hands the final answer to a follow-up
 * identity exchange. onCredentials stores expiry, tokens, id token and cookies on account, rotates
 * all device secrets and subscribes targetAccount to push. The caller's callback is answered only
 * once the exchange completes, through PasswordChangeRetryListener; on error,
 * account.notifyFailure also invalidates the device session.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Handle refreshed credentials.
 */
class PasswordChangeCallback implements AuthHelper.IdentityCallback {

    final Context context;
    final SuccessCallback callback;
    final AuthManager authManager;
    final Account3 account;
    /**
     * Package-visible so PasswordChangeRetryListener can reach the caller's callback, AuthManager
     * and this target account.
     */
    final Account3 targetAccount;

    PasswordChangeCallback(Account3 account, AuthManager authManager, Account3 targetAccount, Context context, SuccessCallback callback) {
        this.account = account;
        this.authManager = authManager;
        this.targetAccount = targetAccount;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCredentials(@NonNull TokenResponse tokenResponse) {
        account.setDeviceSessionValid(true);
        account.setReauthorizeRequired(true);
        account.setCredentialsExpiry(tokenResponse.expiresIn);
        account.setAccessToken(tokenResponse.accessToken);
        account.setRefreshToken(tokenResponse.refreshToken);
        account.setIdToken(tokenResponse.idToken);
        authManager.setAllDeviceSecrets(tokenResponse.deviceSecret);

        INotificationManager nm = authManager.pushNotificationManager;
        if (nm != null) {
            nm.subscribe(targetAccount);
        }
        account.setCookies(tokenResponse.cookies);

        targetAccount.exchangeIdentityCredentials(context, new PasswordChangeRetryListener(this));

        if (authManager.isSharedAccount()) {
            // For shared accounts the migration runs alongside the exchange, and its callback
            // ignores both outcomes.
            targetAccount.migrateToAsdkSso(context, new com.quatador.mobile.platform.phoenix.core.SuccessCallback() {

                @Override
                public void onSuccess() {
                    // nothing
                }

                @Override
                public void onError(int errorCode) {
                    // nothing
                }
            });
        }
    }

    @Override
    public void onError(final int code) {
        account.notifyFailure(code, callback, true);
    }

}
