/*
 * Fetches the account's navigation groups on a background thread and hands the parsed AuthGroup
 * list, or an int error code, to the DeviceListListener. doInBackground calls fetchGroups with the
 * retry flag set. A 401 or 403 answer on that first attempt goes to refreshAndFetch, which
 * exchanges identity credentials and then fetches once more with the flag cleared. That means at
 * most one credential refresh happens per task run.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.VisibleForTesting;

import java.util.List;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

class AccountGroupsTask extends AsyncTask<Object, Void, Void> {
    private DeviceListListener listener;

    AccountGroupsTask(DeviceListListener listener) {
        this.listener = listener;
    }

    /**
     * The host comes from OAuthConfig.buildLoginHost and the path is appended as already encoded;
     * BaseUri then adds its own parameters before the string is produced.
     */
    private String buildGroupsUrl(Context context) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(OAuthConfig.buildLoginHost(context))
                .appendEncodedPath("account/nav/groups");
        return new BaseUri(builder).getBuilder(context).toString();
    }

    private Headers buildAuthHeaders(String idToken) {
        Headers.Builder headersBuilder = new Headers.Builder();

        headersBuilder.add("authorization", "Bearer " + idToken);
        return headersBuilder.build();
    }

    @Override
    protected Void doInBackground(Object... params) {
        // params[0] must be a Context and params[1] the account id, in that order, or the casts
        // throw ClassCastException.
        fetchGroups((Context) params[0], (String) params[1], true);
        return null;
    }

    @VisibleForTesting
    void refreshAndFetch(final Context context, final String accountId) {
        final AuthManager am = (AuthManager) AuthManager.getInstance(context);
        final Account3 account = (Account3) am.findAccountById(accountId);
        // Errors from the exchange reach the listener unchanged; on success the fetch repeats with
        // the flag false, so a second 401 or 403 is reported instead of refreshing again.
        account.exchangeIdentityCredentials(context, new SuccessCallback() {
            @Override
            public void onError(int errorCode) {
                listener.onError(errorCode);
            }

            @Override
            public void onSuccess() {
                fetchGroups(context, accountId, false);
            }
        });
    }

    @VisibleForTesting
    void fetchGroups(Context context, String accountId, boolean isRetry) {
        AuthManager am = (AuthManager) AuthManager.getInstance(context);
        Account3 account = (Account3) am.findAccountById(accountId);
        // Only the first attempt waits for credentials; the second attempt runs right after a
        // successful exchange.
        if (isRetry) {
            account.waitForCredentials(context, 0);
        }
        String idToken = account.getIdentityAccessToken();
        AccountHttpClient httpClient = AccountHttpClient.getInstance(context);
        try {
            String response = httpClient.postFormWithHeaders(context, buildGroupsUrl(context), buildAuthHeaders(idToken));
            List<AuthGroup> groups = AuthGroup.parseGroups(new JSONObject(response));
            listener.onItemsLoaded(groups);
        } catch (HttpConnectionException e) {
            int errorCode = e.getStatusCode();
            // Example: a 401 on the first call triggers one refresh, and a 401 on the refreshed
            // call reaches the listener as error 401.
            if (isRetry && (403 == errorCode || 401 == errorCode)) {
                refreshAndFetch(context, accountId);
            } else {
                listener.onError(errorCode);
            }
        } catch (JSONException e) {
            // A response that cannot be parsed as JSON is reported as error code 1.
            listener.onError(1);
        }
    }
}
