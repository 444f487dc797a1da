/*
 * Finishes a password-change refresh once its identity exchange completes: on success it logs a
 * missing push token, registers the device for the target account and reports success; on failure
 * it passes the code straight to the original callback.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.text.TextUtils;

class PasswordChangeRetryListener implements SuccessCallback {

    final PasswordChangeCallback passwordChangeCallback;

    PasswordChangeRetryListener(PasswordChangeCallback passwordChangeCallback) {
        this.passwordChangeCallback = passwordChangeCallback;
    }

    @Override
    public void onError(int code) {
        passwordChangeCallback.callback.onError(code);
    }

    @Override
    public void onSuccess() {
        if (TextUtils.isEmpty(passwordChangeCallback.authManager.getPushToken())) {
            PhoenixAnalytics.getInstance().logErrorMessage("phnx_push_token_get_with_null_or_empty_Account_refreshOathTokensAfterChangePassword", passwordChangeCallback.authManager.getPushToken());
        }
        passwordChangeCallback.authManager.registerDeviceForAccount(passwordChangeCallback.targetAccount, true);
        passwordChangeCallback.callback.onSuccess();

    }
}
