package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.ConditionVariable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Executes HTTP requests with automatic Identity token refresh and a single retry.
 */
class TokenRetryRequester {

    private TokenRetryRequester() {}

    static TokenRetryRequester create() {
        return new TokenRetryRequester();
    }

    /**
     * Posts a form to the given URL, refreshing credentials and retrying once on 500/401/403.
     *
     * @param context      Android context
     * @param account      account providing token hierarchy
     * @param url          destination URL
     * @param headers      optional HTTP headers
     * @param formMap      form fields to post
     * @param tryRefresh   pass true on initial call; false to prevent infinite retry loops
     * @return HTTP response code or error code
     */
    @WorkerThread
    int requestWithTokenRetry(Context context, Account3 account, String url,
                              Map<String, String> headers, Map<String, String> formMap,
                              boolean tryRefresh) {
        // Called again on the retry, so the retried request waits for the refreshed credentials.
        account.waitForCredentials(context, 0L);
        try {
            AccountHttpClient client = AccountHttpClient.getInstance(context);
            int code = client.postForm(context, url, headers, formMap);
            // postForm returns 500 as a code, while 401 and 403 arrive as exceptions from execute.
            // Both paths retry, passing false so at most one refresh happens per call.
            if (tryRefresh && (code == 500)) {
                return retryAfterRefresh(context, account,
                        () -> requestWithTokenRetry(context, account, url, headers, formMap, false));
            }
            return code;
        } catch (HttpConnectionException e) {
            int code = e.getStatusCode();
            if (tryRefresh && (403 == code || 401 == code)) {
                return retryAfterRefresh(context, account,
                        () -> requestWithTokenRetry(context, account, url, headers, formMap, false));
            }
            // Other failures return their HttpConnectionException code, for example 2200 or 2300,
            // rather than throwing.
            return code;
        }
    }

    // Action run again once the credentials have been refreshed
    interface RetryAction {
        int getResultCode();
    }

    /**
     * Synchronous helper: exchanges Identity credentials, then runs the retry action
     * and blocks until a result or an error code is available.
     */
    @VisibleForTesting
    int retryAfterRefresh(Context context, Account3 account, RetryAction action) {
        // The array lets the anonymous callback write the result. block() has no timeout, so this
        // returns only after one callback opens the condition.
        final int[] resultRef = {-1};
        final android.os.ConditionVariable cv = new android.os.ConditionVariable();
        account.exchangeIdentityCredentials(context, new SuccessCallback() {
            @Override
            public void onSuccess() {
                // The retry action runs on whatever thread delivers this callback.
                resultRef[0] = action.getResultCode();
                cv.open();
            }

            @Override
            public void onError(int error) {
                resultRef[0] = error;
                cv.open();
            }
        });
        cv.block();
        return resultRef[0];
    }

    /** Callback for sendJsonAsync — delivers raw HTTP response string or an error. */
    interface RequestCallback {
        void onResult(@Nullable String rawResponse);
        void onFailure(int errorType, @Nullable HttpConnectionException cause);
    }

    // Posts JSON for the given account, refreshing the token and retrying once on 401/403.
    @WorkerThread
    void sendJsonAsync(@NonNull Context context, @NonNull String aid,
                       String url, JSONObject json, @Nullable RequestCallback callback) {
        // An unknown aid reports failure code 1 without sending anything.
        Account3 account = (Account3) AuthManager.getInstance(context).findAccountById(aid);
        if (account == null) {
            if (callback != null) callback.onFailure(1, null);
            return;
        }
        account.waitForCredentials(context, 0L);
        Map<String, String> headers = buildAuthHeaders(account);
        try {
            String raw = AccountHttpClient.getInstance(context).postJson(context, url, headers, json.toString());
            if (callback != null) callback.onResult(raw);
        } catch (HttpConnectionException e) {
            int code = e.getStatusCode();
            // Only 401 and 403 trigger a refresh. The retry happens once, and its failure is
            // passed straight to the callback.
            if (403 == code || 401 == code) {
                account.exchangeIdentityCredentials(context, new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // The account is looked up again so the headers carry the refreshed token.
                        Account3 refreshed = (Account3) AuthManager.getInstance(context).findAccountById(aid);
                        if (refreshed == null) {
                            if (callback != null) callback.onFailure(1, null);
                            return;
                        }
                        Map<String, String> refreshedHeaders = buildAuthHeaders(refreshed);
                        try {
                            String raw = AccountHttpClient.getInstance(context)
                                    .postJson(context, url, refreshedHeaders, json.toString());
                            if (callback != null) callback.onResult(raw);
                        } catch (HttpConnectionException inner) {
                            if (callback != null) callback.onFailure(inner.getStatusCode(), inner);
                        }
                    }

                    @Override
                    public void onError(int errorType) {
                        // Token refresh failed; the callback gets the refresh error code.
                        if (callback != null) callback.onFailure(errorType, e);
                    }
                });
            } else {
                if (callback != null) callback.onFailure(e.getStatusCode(), e);
            }
        }
    }

    // Builds Authorization header from current Identity token.
    @NonNull
    Map<String, String> buildAuthHeaders(Account3 account) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization",
                "Bearer " + account.getIdentityAccessToken());
        return headers;
    }
}
