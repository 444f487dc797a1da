/*
 * Takes incoming push payloads and sends each one to the matching path: clear a session's
 * notification, refresh a user profile, or handle an authentication request. For an auth request,
 * handleAuth first queues the acknowledgement and then, unless the request has expired or is
 * silent, shows either the full-screen activity or a system notification. It then schedules a
 * ClearSessionTask that fires when the request expires. Those cleanup tasks go through one static
 * main-looper Handler that every instance shares, keyed by session so that a newer request
 * replaces the older one's cleanup.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.core.app.NotificationCompat;

import com.yahoo.mobile.client.share.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles parsing and displaying phoenix push authentication request
 */
class AuthNotificationHandler {
    /**
     * Created lazily by runDelayed under the class lock and shared by all instances, so cleanup
     * tasks for a session can be found and removed no matter which handler instance posted them.
     */
    private static Handler sCleanupHandler;
    private Context context;

    AuthNotificationHandler(Context context) {
        this.context = context;
    }

    private void showNotification(Intent origin, String sessionId, AuthNotificationInfo authInfo) {
        // Builds the notification from the alert text. The code below only adds Yes/No actions,
        // and the notification is only posted if an active account matches sessionId.
        NotificationCompat.Builder builder = AuthNotificationIntents.buildNotification(context, origin,
                sessionId, authInfo.getAlert());

        String pathYes = authInfo.getYesV3Path();
        String pathNo = authInfo.getNoV3Path();

        if (!UiUtils.isDeviceLocked(context)) {
            // Answering from the notification is allowed only when the screen is unlocked and, on
            // Lollipop and later, the app lock does not require authentication; otherwise the user
            // must open the notification to respond.
            boolean enableAction = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    !AppLockManager.getInstance().shouldRequireAuth(context));

            if (enableAction) {
                PendingIntent yesPendingIntent, noPendingIntent;
                // Both yes and no paths must be non-empty; if either one is missing, neither
                // action is added, so the user never sees just one of the two buttons.
                if (!Util.isEmpty(pathYes) && !Util.isEmpty(pathNo)) {
                    yesPendingIntent = AuthNotificationIntents.buildActionPendingIntent(context, "com.yahoo.android.account.auth.yes", authInfo);
                    noPendingIntent = AuthNotificationIntents.buildActionPendingIntent(context, "com.yahoo.android.account.auth.no", authInfo);
                } else {
                    yesPendingIntent = null;
                    noPendingIntent = null;
                }

                if (yesPendingIntent != null && noPendingIntent != null) {
                    // add actions to notification
                    builder
                            .addAction(AlertStringResources.phoenix_notification_icon_no,
                                    context.getResources().getString(StringResources.phoenix_dialog_no), noPendingIntent)
                            .addAction(AlertStringResources.phoenix_notification_icon_yes,
                                    context.getResources().getString(StringResources.phoenix_dialog_yes), yesPendingIntent);
                }
            }
        }

        Account2 account = ((AuthManager) AuthManager.getInstance(context)).getActiveAccountByGuid(sessionId);
        if (account != null) {
            // The notification id comes from the session id, so a later post for the same session
            // takes the same id.
            int id = NotificationHelper.getNotificationId(sessionId);
            NotificationHelper.showNotification(context, id, account.getImageUrl(), builder);
        }
    }

    private String parseAction(JSONObject json) {
        String action = null;
        try {
            // getString throws when "action" is absent, and catching that lets handleNotification
            // treat a payload without an action as an auth request.
            action = json.getString("action");
        } catch (JSONException e) {
            // no action present, just return null
        }

        return action;
    }

    @VisibleForTesting
    void handleAuth(AuthNotificationInfo authInfo) {
        boolean expired = NotificationHelper.isExpired(authInfo.getExpiry());
        // the ack is processed even for an expired message, but an expired message is never shown
        startAccountKeyAuth(authInfo, expired);
        if (expired) return;
        if (!authInfo.isSilent()) {
            showAccountKeyNotification(authInfo);
        }
    }

    void handleNotification(JSONObject json) {
        if (json == null) return;

        try {
            String action = parseAction(json);

            // Any action other than these two, including none at all, is parsed as an auth
            // request; a payload missing required auth fields ends in the catch below and is only
            // logged.
            if ("clearNotification".equals(action)) {
                clearSession(json);
            } else if ("updateUserProfile".equals(action)) {
                fetchUserProfile(json);
            } else {
                AuthNotificationInfo authInfo = AuthNotificationInfo.parse(json.toString());
                handleAuth(authInfo);
            }
        } catch (JSONException e) {
            Encoders.Logger.logError("AuthNotificationHandler", "Exception thrown while parsing Auth notification");
        }
    }

    @VisibleForTesting
    void clearSession(JSONObject json) {
        try {
            // The guid from the payload chooses both the notification to cancel and the account
            // whose stored pending notification is cleared.
            AuthInfo authInfo = AuthInfo.parse(json);
            NotificationHelper.cancelNotification(context, authInfo.getGuid());
            Account2 account = ((AuthManager) AuthManager.getInstance(context)).getActiveAccountByGuid(authInfo.getGuid());
            if (account != null) {
                ((Account3)account).clearPendingNotification();
            }
        } catch (JSONException e) {
            Encoders.Logger.logError("AuthNotificationHandler", "Exception thrown while parsing clear session notification :" + e.getMessage());
        }
    }

    @VisibleForTesting
    void fetchUserProfile(JSONObject json) {
        try {
            AuthInfo authInfo = AuthInfo.parse(json);
            Account3 account = (Account3) ((AuthManager) AuthManager.getInstance(context)).getActiveAccountByGuid(authInfo.getGuid());
            // The profile is only fetched for an active account that has a token and a non-empty
            // identity access token; otherwise the message is ignored without any error.
            if (account != null && account.hasToken() && account.isActive()
                    && !TextUtils.isEmpty(account.getIdentityAccessToken())) {
                account.fetchUserProfile(context, null);
            }
        } catch (JSONException e) {
            Encoders.Logger.logError("AuthNotificationHandler", "Exception thrown while parsing fetch user profile :" + e.getMessage());
        }
    }

    @VisibleForTesting
    void runDelayed(Runnable task, long delayMillis) {
        final Handler handler;
        synchronized (AuthNotificationHandler.class) {
            if (sCleanupHandler == null) {
                sCleanupHandler = new Handler(context.getMainLooper());
            }
            handler = sCleanupHandler;
        }
        // Handler.removeCallbacksAndMessages matches its token by identity, so the session id is
        // interned to make equal ids the same object. Example: two requests for session "s1" each
        // post a cleanup, and the second one removes the first, so only the latest expiry clears
        // the session.
        Object token = (task instanceof ClearSessionTask && ((ClearSessionTask) task).sessionId != null)
                ? ((ClearSessionTask) task).sessionId.intern() : null;
        if (token != null) {
            handler.removeCallbacksAndMessages(token);
        }
        // postAtTime measures against uptimeMillis, so time the device spends in deep sleep does
        // not count toward the delay.
        handler.postAtTime(task, token, SystemClock.uptimeMillis() + delayMillis);
    }

    @SuppressLint("NewApi")
    @VisibleForTesting
    void startAccountKeyAuth(AuthNotificationInfo authInfo, boolean expired) {
        // Nothing is queued when the payload has no ack; otherwise the background service gets the
        // guid, the ack and the expired flag.
        if (!Util.isEmpty(authInfo.getAck())) {
            Intent serviceIntent = AuthNotificationIntents.buildAckIntent(context, authInfo.getGuid(), authInfo.getAck(), expired);
            AccountKeyAuthService.enqueue(context, serviceIntent);
        }
    }

    @VisibleForTesting
    void showAccountKeyNotification(AuthNotificationInfo authInfo) {
        final String sessionId = authInfo.getGuid();
        AuthManager accountManager = (AuthManager) AuthManager.getInstance(context);
        Account3 account = (Account3) accountManager.getActiveAccountByGuid(sessionId);

        // Inactive or unknown accounts get neither UI nor cleanup, so a request for a signed-out
        // session is dropped after its ack.
        if (account != null && account.isActive()) {
            // Stores the raw payload that AuthNotificationInfo.toString returns, so the whole
            // request is kept on the account until clearSession or ClearSessionTask clears it.
            account.setPendingNotification(authInfo.toString());

            // launch auth UI
            Intent intent = new Intent(context, AccountKeyNotificationActivity.class);
            intent.putExtra("userName", account.getAccountId());
            intent.putExtra("channel", "push");
            if (!Util.isEmpty(authInfo.getPath())) {
                intent.putExtra("path", authInfo.getPath());
            }

            if (NotificationHelper.canShowNotification(context)) {
                intent.putExtra("show_partial_screen", NotificationHelper.isPartialScreen(authInfo.getDisplayType()));
                // This local context is the activity currently being tracked, which may be null,
                // and it hides the field; launchActivity uses it to decide between an activity and
                // a notification.
                Context context = accountManager.getActivityTracker().getActivity();
                launchActivity(context, intent, sessionId, authInfo);
            } else {
                showNotification(intent, sessionId, authInfo);
            }

            // setup a delayed runnable to cleanup once the message expires
            long delay = NotificationHelper.getRemainingMillis(authInfo.getExpiry());
            runDelayed(new ClearSessionTask(context, sessionId), delay);
        }
    }

    void launchActivity(Context context, Intent intent, String sessionId, AuthNotificationInfo authInfo) {
        // With no tracked activity to start from, the same intent is shown as a notification
        // instead.
        if (context != null) {
            context.startActivity(intent);
        } else { // fallback to Notification
            showNotification(intent,  sessionId, authInfo);
        }
    }

    /**
     * Runs on the main looper when a request expires. It cancels that session's notification and
     * clears the account's stored pending request, which is the same work clearSession does for a
     * server-sent clear.
     */
    static class ClearSessionTask implements Runnable {
        private final String sessionId;
        private Context context;

        ClearSessionTask(Context context, String sessionId) {
            this.sessionId = sessionId;
            this.context = context;
        }

        @Override
        public void run() {
            NotificationHelper.cancelNotification(context, sessionId);
            Account3 account = (Account3) ((AuthManager) AuthManager.getInstance(context)).getActiveAccountByGuid(sessionId);
            if (account != null) {
                account.clearPendingNotification();
            }
        }
    }
}
