/*
 * Builds the intents and pending intents behind an account-key sign-in notification: the yes/no
 * action buttons, the tap target that opens the approval screen, the acknowledgement for the auth
 * service, and the notification builder itself. buildNotification needs the account for guid to be
 * active in AuthManager, because its account id becomes the content title. On API 26 and later it
 * attaches the channel id only when NotificationHelper reports that channel exists. Action pending
 * intents go to a broadcast receiver on API 26 and later, and to the service below that.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

class AuthNotificationIntents {

    /**
     * Fills guid, path and the V3 path that matches the chosen action. The yes action uses request
     * code 1, and every other action, including null, uses code 2 with the no path. The request
     * code does not vary by guid and FLAG_UPDATE_CURRENT is set, so a later call for another
     * account replaces the extras of the earlier pending intent for the same action.
     */
    static PendingIntent buildActionPendingIntent(final Context context, final String action,
            final AuthNotificationInfo notifInfo) {
        final Intent intent = new Intent();

        intent.putExtra("guid", notifInfo.getGuid());
        intent.setAction(action);
        intent.putExtra("path", notifInfo.getPath());

        // Default to the no action
        int requestCode = 2;
        if ("com.yahoo.android.account.auth.yes".equals(action)) {
            requestCode = 1;
            intent.putExtra("actionPath", notifInfo.getYesV3Path());
        } else {
            intent.putExtra("actionPath", notifInfo.getNoV3Path());
        }

        PendingIntent pendingIntent;
        // Use PendingIntent.getBroadcast() for API 26+, otherwise PendingIntent.getService()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setClass(context, NotificationReceiver.class);
            pendingIntent =
                    PendingIntent.getBroadcast(context, requestCode, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            intent.setClass(context, AccountKeyAuthService.class);
            pendingIntent =
                    PendingIntent.getService(context, requestCode, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    static NotificationCompat.Builder buildNotification(final Context context,
                                                        final Intent intent, final String guid,
                                                        final String title) {

        NotificationCompat.Builder builder;
        // In API 26 and above a channel id is only passed to the constructor when the channel exists
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && NotificationHelper.hasNotificationChannel(context)) {
            builder = new NotificationCompat.Builder(context, "phoenix_sdk_notification_channel");
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        // Precondition: guid must name an active account, since its account id becomes the content
        // title below.
        final Account3 account = (Account3) ((AuthManager)AuthManager.getInstance(context)).getActiveAccountByGuid(guid);

        // The content intent uses the per-guid notification id as its request code, so each
        // account keeps its own tap target instead of sharing one.
        builder.setContentIntent(PendingIntent.getActivity(context, NotificationHelper.getNotificationId(guid),
                intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setSmallIcon(NotificationHelper.getNotificationIcon(context))
                .setContentTitle(account.getAccountId())
                .setContentText(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setColor(context.getResources().getColor(ColorIds.phoenix_yahoo_new_logo_color))
                .setAutoCancel(true);

        return builder;
    }

    static Intent buildAckIntent(@NonNull final Context context, @NonNull final String guid,
            @NonNull final String ackPath, final boolean isExpired) {
        // Explicit intent for AccountKeyAuthService carrying the ack action, guid, ackPath and
        // isExpired; it is returned as a plain intent, not wrapped in a pending intent.
        final Intent ackIntent = new Intent(context, AccountKeyAuthService.class);

        ackIntent.setAction("com.yahoo.android.account.auth.ack");
        ackIntent.putExtra("guid", guid);
        ackIntent.putExtra("ackPath", ackPath);
        ackIntent.putExtra("isExpired", isExpired);
        return ackIntent;
    }

    static Intent buildAccountActivityIntent(@NonNull final Context context, final String userName,
                                             final String channel, final String path, final String displayType) {
      // show_partial_screen is true for every displayType except exactly "fullScreen", including
      // null.
      final Intent intent = new Intent(context, AccountKeyNotificationActivity.class);
      intent.putExtra("userName", userName);
      intent.putExtra("show_partial_screen", NotificationHelper.isPartialScreen(displayType));
      intent.putExtra("path", path);
      intent.putExtra("channel", channel);
      return intent;

    }
}
