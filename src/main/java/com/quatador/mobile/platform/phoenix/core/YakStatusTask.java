/*
 * Asks the server whether one account has a pending notification action and, when the answer is
 * "show", opens an account activity from the current foreground activity. doInBackground takes an
 * AuthNotificationInfo, builds a status URL on the OAuth host with an optional channel, and posts
 * it with the account's identity access token. A 401 or 403 triggers one credential exchange and a
 * single retry. onPostExecute checks the account, the response and notification permission before
 * starting anything.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ConditionVariable;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.Util;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import okhttp3.Headers;

import org.json.JSONException;

/**
 * A task for retrieving the YAK status of a user account.
 */
class YakStatusTask extends AsyncTask<Object, Void, AuthResponse> {
    @VisibleForTesting
    AuthNotificationInfo request;

    /**
     * Each use calls get() again and may see null once the context has been collected.
     */
    private WeakReference<Context> contextRef;
    /**
     * Set through setChannel before the task runs; when empty, no channel parameter is added.
     */
    String channel;

    YakStatusTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    private String buildStatusUrl(Context context, String host, String body) {
        Uri postData = Uri.parse(body);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(host)
                .appendEncodedPath(postData.getEncodedPath())
                .encodedQuery(postData.getEncodedQuery());
        if (!Util.isEmpty(channel)) {
            builder.appendQueryParameter("channel", channel);
        }
        return new BaseUri(builder).getBuilder(context).toString();
    }

    private Headers buildHeaders(String accessToken) {
        Headers.Builder builder = new Headers.Builder();
        builder.add("Authorization", "Bearer " + accessToken);
        return builder.build();
    }

    @Override
    protected AuthResponse doInBackground(Object... contexts) {
        // contexts[0] must be an AuthNotificationInfo; it is kept in a field because fetchStatus,
        // refreshAndCheck and onPostExecute all read its guid.
        request = (AuthNotificationInfo) contexts[0];
        OAuthConfig oAuthConfig = OAuthConfig.createDefault(contextRef.get());
        String url = buildStatusUrl(contextRef.get(), oAuthConfig.getHost(), request.getStatusPath());
        // retry true allows one refresh-and-retry; the nested call passes false, so a second 401
        // or 403 ends in null instead of looping.
        return fetchStatus(contextRef.get(), url, true);
    }

    AuthResponse refreshAndCheck(final Context context, final String url) {
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        final Account3 refreshedAccount = (Account3) authManager.getActiveAccountByGuid(request.getGuid());
        if (refreshedAccount == null) {
            return null;
        }

        // A one-element array lets the anonymous callback store the value this method returns
        // after waiting.
        final AuthResponse[] result = new AuthResponse[]{null};
        final ConditionVariable condition = new ConditionVariable();
        refreshedAccount.exchangeIdentityCredentials(context, new SuccessCallback() {
            @Override
            public void onSuccess() {
                result[0] = fetchStatus(context, url, false);
                condition.open();
            }

            @Override
            public void onError(int errorCode) {
                result[0] = null;
                condition.open();
            }
        });

        // Blocks this background thread until onSuccess or onError opens the condition, so
        // result[0] holds the retried response, or null, when it is read.
        condition.block();
        return result[0];
    }

    @Nullable
    @VisibleForTesting
    AuthResponse fetchStatus(Context context, String url, boolean retry) {
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        Account3 account = (Account3) authManager.getActiveAccountByGuid(request.getGuid());
        if (account == null) {
            return null;
        }
        account.waitForCredentials(context, 0);
        Headers headers = buildHeaders(account.getIdentityAccessToken());
        AccountHttpClient httpClient = AccountHttpClient.getInstance(context);
        try {
            String responseJsonStr = httpClient.postFormWithHeaders(context, url, headers);
            return AuthResponse.fromJson(responseJsonStr);
        } catch (HttpConnectionException e) {
            Encoders.Logger.logError("CheckYakStatusTask","Error getting YAK status.", e);
            int statusCode = e.getStatusCode();
            // Only 403 and 401 lead to a credential exchange and retry; other HTTP errors and JSON
            // parse errors give null.
            if (retry && (HttpURLConnection.HTTP_FORBIDDEN == statusCode || HttpURLConnection.HTTP_UNAUTHORIZED == statusCode)) {
                return refreshAndCheck(context, url);
            } else {
                return null;
            }
        } catch (JSONException e) {
            Encoders.Logger.logError("CheckYakStatusTask", "Parse yak status response fail", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(final AuthResponse result) {
        // Nothing is done when the check failed or the context has been collected.
        if (result == null || contextRef.get() == null) {
            return;
        }
        String command = result.getAction();
        String nextStatusPath = result.getPath();
        AuthManager authManager = (AuthManager) AuthManager.getInstance(contextRef.get());
        final Account3 account = (Account3) authManager.getActiveAccountByGuid(request.getGuid());
        // Every condition must hold: an active account with a token, action "show", a non-empty
        // next path, and notifications allowed; otherwise nothing is shown.
        if (account != null && account.hasToken() && account.isActive() && "show".equals(command) && !Util.isEmpty(nextStatusPath) && NotificationHelper.canShowNotification(contextRef.get())) {
            Intent intent = AuthNotificationIntents.buildAccountActivityIntent(contextRef.get(), account.getAccountId(), channel, nextStatusPath, request.getDisplayType());
            // When the tracker returns no activity, the intent is built but not started.
            Activity activity = authManager.getActivityTracker().getActivity();
            if (activity != null) {
                activity.startActivity(intent);
            }
        }
    }

    void setChannel(String channel) {
        this.channel = channel;
    }
}
