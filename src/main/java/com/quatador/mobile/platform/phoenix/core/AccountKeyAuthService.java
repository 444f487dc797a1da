/*
 * Background job that answers account-key push actions for one account, found by the guid in the
 * work intent. Yes and no actions cancel the account's notification and post an empty JSON body to
 * the action path. The ack action posts delivery statistics to the ack path. Each request goes to
 * the default OAuth host with the identity token as a bearer header. A 401 or 403 on a yes/no
 * answer triggers one credential exchange and one retry; other failures raise a notification that
 * opens AccountKeyNotificationActivity.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import analytics.core.DeviceIdProvider;

import com.yahoo.mobile.client.share.util.Util;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountKeyAuthService extends JobIntentService {

    /**
     * Set from each work intent before any helper runs. Every helper looks the account up by it,
     * and the notification id is derived from it.
     */
    @VisibleForTesting
    String guid;

    /**
     * Set only by the yes and no actions; showNotification puts it into the error intent.
     */
    private String path;

    private String buildAuthUrl(final String path) {
        Uri uri = Uri.parse(path);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(OAuthConfig.createDefault(getApplicationContext()).getHost())
                .appendEncodedPath(Uri.parse(path).getEncodedPath())
                .encodedQuery(uri.getEncodedQuery());

        return new BaseUri(builder).getBuilder(getApplicationContext()).build().toString();
    }

    @NonNull
    private Map<String, String> authHeaders(final Account3 account) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + account.getIdentityAccessToken());
        return headers;
    }


    @RequiresApi(Build.VERSION_CODES.O)
    public static void enqueue(Context context, Intent intent) {
        // Job id 1000 identifies this service's work; JobIntentService expects the same id on
        // every enqueue for one service class.
        enqueueWork(context, AccountKeyAuthService.class, 1000, intent);
    }

    private Account3 getAccount() {
        AuthManager accountManager = (AuthManager) AuthManager.getInstance(AccountKeyAuthService.this);
        return (Account3) accountManager.getActiveAccountByGuid(guid);
    }

    /**
     * Does nothing for an empty path or when no account matches guid. resetStats runs only after a
     * successful post; an HttpConnectionException is recorded on the stats instead.
     */
    private void postAuthRequest(final String path, final boolean isAckExpired) {
        if (TextUtils.isEmpty(path)) return;

        Account3 account = getAccount();
        if (account == null) {
            return;
        }

        AuthNotificationStats stats =
                new AuthNotificationStats(
                        getApplicationContext(),
                        guid,
                        buildRequestConfig(isAckExpired, getApplicationContext()));
        String urlAck = buildAuthUrl(path);
        try {
            AccountHttpClient.getInstance(getApplicationContext())
                    .postJson(
                            getApplicationContext(), urlAck, authHeaders(account), stats.toJsonString());
            stats.resetStats();
        } catch (HttpConnectionException e) {
            stats.recordError(e);
        }
    }

    /**
     * Collects the fields reported with an ack: whether it expired, the device id, whether
     * notifications are enabled and the current time. Channel importance is added only on Android
     * O and later when a notification channel exists.
     */
    AuthNotificationStats.StatsBuilder buildRequestConfig(
            boolean isAckExpired, Context context) {
        AuthNotificationStats.StatsBuilder config = new AuthNotificationStats.StatsBuilder();
        config.setExpired(isAckExpired);
        config.setNetwork(DeviceIdProvider.getDeviceId(context));
        config.setNotif(UiUtils.areNotificationsEnabled(context));
        config.setTimestamp(System.currentTimeMillis());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && NotificationHelper.hasNotificationChannel(context)) {
            config.setPriority(NotificationHelper.getChannelImportance(context));
        }

        return config;
    }

    /**
     * Exchanges credentials once, then retries with refreshIfParams false, so a second 401 or 403
     * shows the error notification instead of looping.
     */
    void refreshAndRetry(final String path) {
        Account3 account = getAccount();
        if (account == null) {
            return;
        }

        account.exchangeIdentityCredentials(getApplicationContext(), new SuccessCallback() {
            @Override
            public void onSuccess() {
                sendAuthResponse(path, false);
            }

            @Override
            public void onError(int error) {
                showNotification(getResources().getString(StringResources.phoenix_try_again_error));
            }
        });
    }

    @VisibleForTesting
    void handleAck(final String path, boolean isExpired) {
        postAuthRequest(path, isExpired);
    }

    @VisibleForTesting
    void handleAuthAction(final String path) {
        if (!Util.isEmpty(path)) {
            sendAuthResponse(path, true);
        } else {
            Encoders.Logger.logWarning("AccountKeyAuthService", "Missing yesNoPath");
        }
    }

    @VisibleForTesting
    void sendAuthResponse(final String path, final boolean refreshIfParams) {
        Account3 account = getAccount();
        if (account == null) {
            return;
        }

        // Called before authHeaders reads the identity token below.
        account.waitForCredentials(getApplicationContext(), 0L);

        Uri.Builder builder = new Uri.Builder();
        // Unlike buildAuthUrl, this drops the query of path and keeps only its encoded path.
        builder.scheme("https")
                .authority(OAuthConfig.createDefault(getApplicationContext()).getHost())
                .appendEncodedPath(Uri.parse(path).getEncodedPath());

        String appendedUri =
                new BaseUri(builder).getBuilder(getApplicationContext()).build().toString();

        // The body is an empty JSON object; the answer is carried by the path alone.
        JSONObject data = new JSONObject();
        ErrorResponse response;
        try {
            String payload =
                    AccountHttpClient.getInstance(getApplicationContext())
                            .postJson(getApplicationContext(), appendedUri, authHeaders(account), data.toString());
            response = ErrorResponse.parse(payload);
        } catch (HttpConnectionException e) {
            // Only a call with refreshIfParams true, as from handleAuthAction, refreshes on 403 or
            // 401; every other failure shows the retry notification.
            if (refreshIfParams
                    && (e.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN
                    || e.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED)) {
                refreshAndRetry(path);
            } else {
                showNotification(getResources().getString(StringResources.phoenix_try_again_error));
            }
            return;
        }

        // A successful post can still return an error field, which also shows the notification.
        if (response != null && !TextUtils.isEmpty(response.getError())) {
            showNotification(getResources().getString(StringResources.phoenix_try_again_error));
        }
    }

    /**
     * Builds a notification whose tap opens AccountKeyNotificationActivity in a fresh task,
     * carrying the user name, the channel "push" and the path field. Nothing is shown when no
     * account matches guid.
     */
    void showNotification(final String label) {
        Intent errorActivityIntent =
                new Intent(
                        AccountKeyAuthService.this, AccountKeyNotificationActivity.class);
        Account3 accountFromRow = getAccount();
        if (accountFromRow == null) {
            return;
        }

        errorActivityIntent.putExtra("userName", accountFromRow.getAccountId());
        errorActivityIntent.putExtra("channel", "push");

        errorActivityIntent.putExtra("path", path);

        errorActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        NotificationCompat.Builder builder =
                AuthNotificationIntents.buildNotification(
                        AccountKeyAuthService.this, errorActivityIntent, guid, label);

        int notificationId = NotificationHelper.getNotificationId(guid);
        NotificationHelper.showNotification(
                getApplicationContext(),
                notificationId,
                accountFromRow.getImageUrl(),
                builder);
    }

    @Override
    protected void onHandleWork(final Intent intent) {

        final String action = intent.getAction();

        // Work without an action, or below without a guid, is logged and dropped.
        if (intent.getAction() == null) {
            Encoders.Logger.logWarning("AccountKeyAuthService", "Missing action in " +
                    "intent");
            return;
        }

        // Assigns the guid field as part of the check, so every helper below uses this intent's
        // guid.
        if (Util.isEmpty((guid = intent.getStringExtra("guid")))) {
            Encoders.Logger.logWarning("AccountKeyAuthService", "Missing guid");
            return;
        }

        if ("com.yahoo.android.account.auth.yes".equals(action)
                || "com.yahoo.android.account.auth.no".equals(action)) {
            path = intent.getStringExtra("path");

            Account3 account = getAccount();
            if (account == null) {
                return;
            }

            // The notification is cancelled by the account's user id before the answer is sent, so
            // the prompt disappears even if the request then fails.
            NotificationHelper.cancelNotification(getApplicationContext(), account.getUserId());
            // This local shadows the field: the field keeps the "path" extra for the error
            // notification, while "actionPath" is where the answer is posted.
            final String path = intent.getStringExtra("actionPath");
            handleAuthAction(path);
        } else if ("com.yahoo.android.account.auth.ack".equals(action)) {
            final String path = intent.getStringExtra("ackPath");
            // isExpired defaults to false when the extra is absent.
            boolean isExpired = intent.getBooleanExtra("isExpired", false);
            handleAck(path, isExpired);
        }
    }
}
