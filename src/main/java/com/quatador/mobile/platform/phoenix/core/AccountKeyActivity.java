/*
 * Web view screen for the account-key authorization page of the account named by userName.
 * getDefaultUrl builds an https URL on the login host from authPath, with embed, done and tcrumb
 * query parameters, or returns an empty string when the account is unknown. onCreate clears the
 * account's pending notification, and onStart closes the screen if the account is missing, has no
 * token or is inactive.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.net.Uri;
import android.os.Bundle;

import com.yahoo.mobile.client.share.util.Util;

public class AccountKeyActivity extends BaseWebViewActivity {
    protected String authPath;
    protected com.quatador.mobile.platform.phoenix.core.Account2 authAccount;

    @Override
    protected String getDefaultUrl() {
        Account3 account = (Account3) AuthManager.getInstance(this).findAccountById(userName);

        if (account != null) {
            if (Util.isEmpty(authPath)) {
                // authPath is protected, so a value set before this call is kept; only an empty
                // one falls back to the default module path.
                authPath = "account/module/authorize";
            }

            // appendEncodedPath adds authPath without escaping, so it may contain slashes. done
            // carries buildDismissUrl's result, and tcrumb comes from the account.
            return new BaseUri(new Uri.Builder())
                    .getThemedBuilder(this)
                    .scheme("https")
                    .authority(OAuthConfig.buildLoginHost(this))
                    .appendEncodedPath(authPath)
                    .appendQueryParameter("aembed", "1")
                    .appendQueryParameter("done", buildDismissUrl(this))
                    .appendQueryParameter("tcrumb", account.getTcrumb())
                    .build().toString();
        }

        return "";
    }

    @Override
    String getPageName() {
        return "AccountKeyActivity";
    }

    void loadAccount() {
        authAccount = AuthManager.getInstance(this).findAccountById(userName);
        if (authAccount != null) {
            ((Account3) authAccount).clearPendingNotification();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAccount();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-checked on every start, since the account may have changed while the screen was in
        // the background.
        authAccount = AuthManager.getInstance(this).findAccountById(userName);

        if (authAccount == null || !((Account3) authAccount).hasToken()
                || !authAccount.isActive()) {
            finish();
        }
    }
}
