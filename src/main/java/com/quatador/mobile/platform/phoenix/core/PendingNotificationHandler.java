/*
 * Picks up an auth request that was stored on an account but not yet shown. handle does nothing
 * while AccountKeyNotificationActivity is the tracked activity; otherwise it takes the first
 * active account with a pending notification. handleNotification parses that notification, clears
 * it when expired, and otherwise runs a YakStatusTask on the "push" channel.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import org.json.JSONException;

/**
 * PendingNotificationHandler handles pending authorization yak requests.
 * It will only launch AccountKeyNotificationActivity when there's no visible
 * activity AccountKeyNotificationActivity.
 */
public class PendingNotificationHandler implements ActivityLifecycleDetector.PendingNotificationHandler {
    @Override
    public void handle(@NonNull Context appContext) {
        if (!(((AuthManager)AuthManager.getInstance(appContext)).getActivityTracker().getActivity() instanceof  AccountKeyNotificationActivity)) {
            for (Account2 account: AuthManager.getInstance(appContext).getAccounts()) {
                String notification  = ((Account3)account).getPendingNotification();
                if (account.isActive() && !TextUtils.isEmpty(notification)) {
                    handleNotification(appContext, (Account3) account);
                    // The loop stops after the first match, so at most one account is handled per
                    // call.
                    break;
                }
            }
        }
    }

    YakStatusTask createNotificationTask(Context appContext) {
        YakStatusTask task = new YakStatusTask(appContext);
        task.setChannel("push");
        return task;
    }

    @VisibleForTesting
    void handleNotification(Context appContext, Account3 account) {
        String notification  = account.getPendingNotification();
        if (TextUtils.isEmpty(notification)) {
            return;
        }

        // A notification that fails to parse stays stored and nothing runs.
        AuthNotificationInfo notifInfo = null;
        try {
            notifInfo = AuthNotificationInfo.parse(notification);
        } catch (JSONException e) {
            return;
        }

        // Only an expired notification is cleared here; an unexpired one is passed to the task and
        // left in place.
        if (NotificationHelper.isExpired(notifInfo.getExpiry())) {
            account.clearPendingNotification();
        } else {
            YakStatusTask task = createNotificationTask(appContext);
            task.execute(notifInfo);
        }
    }
}
