/*
 * Loads legal links on a background thread and reports a LegalLinks object or an int error code to
 * the LegalLinksCallback. doInBackground passes a Context and a user name to fetchLegalLinks. That
 * method builds the URL on the default OAuth host, attaches a bearer token when an account with a
 * non-empty token exists, and posts. A 401 or 403 on the first attempt goes to retryWithRefresh,
 * which exchanges identity credentials and calls fetchLegalLinks once more with the flag cleared.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.wrappers.InstantApps;

import okhttp3.Headers;

import org.json.JSONException;

class LegalLinksTask extends AsyncTask<Object, Void, Void> {
    private LegalLinksCallback callback;

    LegalLinksTask(LegalLinksCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Object... params) {
        fetchLegalLinks((Context) params[0], (String) params[1], true);
        return null;
    }

    /**
     * isRetry is true when a refresh may still be tried, and false on the call made after a
     * refresh.
     */
    void fetchLegalLinks(final Context context, final String userName, boolean isRetry) {

        // When InstantApps.isInstantApp(context) is true, no account is looked up and the request goes without an
        // Authorization header.
        Account3 account = InstantApps.isInstantApp(context) ? null :
                (Account3) AuthManager.getInstance(context).findAccountById(userName);

        OAuthConfig oAuthConfig = OAuthConfig.createDefault(context);
        String oAuthHost = oAuthConfig.getHost();

        // encodedAuthority takes the host string as given, without further encoding.
        Uri.Builder legalLinksUri = new Uri.Builder()
                .scheme("https")
                .encodedAuthority(oAuthHost)
                .appendEncodedPath("api/v1/legal/links");

        String legalLinksUrl = new BaseUri(legalLinksUri)
                .getBuilder(context)
                .build()
                .toString();

        Headers.Builder clientBuilder = new Headers.Builder();

        // Waits for credentials on every attempt that has an account, including the one after a
        // refresh.
        if (account != null) {
            account.waitForCredentials(context, 0);
        }

        // An empty or missing token leaves the headers empty instead of sending a bare "Bearer "
        // value.
        if (account != null && !TextUtils.isEmpty(account.getIdentityAccessToken())) {
            clientBuilder.add("Authorization", "Bearer " + account.getIdentityAccessToken());
        }

        try {
            AccountHttpClient httpClient = AccountHttpClient.getInstance(context);
            String linksString = httpClient.postFormWithHeaders(context, legalLinksUrl, clientBuilder.build());
            LegalLinks legalLinks = LegalLinks.fromJson(linksString);
            callback.onLinks(legalLinks);

        } catch (HttpConnectionException e) {
            int errorCode = e.getStatusCode();
            // Mapping: 401 or 403 on the first attempt triggers a refresh; 2300 or 2303 become
            // error 1; every other status, including 401 or 403 after a refresh, becomes error 3.
            // JSON failures become error 2.
            if (isRetry && (403 == errorCode || 401 == errorCode)) {
                retryWithRefresh(context, userName);
            } else if (2303 == errorCode || 2300 == errorCode) {
                callback.onError(1);
            } else {
                callback.onError(3);
            }

        } catch (JSONException json) {
            callback.onError(2);
        }

    }

    @VisibleForTesting
    void retryWithRefresh(final Context context, final String userName) {
        final AuthManager am = (AuthManager) AuthManager.getInstance(context);
        final Account3 account = (Account3) am.findAccountById(userName);
        // Without an account to refresh, the callback gets error 3 and no second request is made.
        if (account == null) {
            callback.onError(3);
            return;
        }
        account.exchangeIdentityCredentials(context, new SuccessCallback() {
            @Override
            public void onError(int errorCode) {
                // Exchange errors reach the callback with their own code, not mapped like HTTP
                // statuses.
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess() {
                fetchLegalLinks(context, userName, false);
            }
        });
    }

    interface LegalLinksCallback {
        void onLinks(LegalLinks links);
        void onError(int errCode);
    }
}
