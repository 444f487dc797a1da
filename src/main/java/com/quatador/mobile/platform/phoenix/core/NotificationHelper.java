/*
 * Shared helpers for account sign-in notifications: the API 26 channel, ids, icons, expiry timing,
 * display gating, posting and analytics. Notifications are posted and cancelled under one fixed
 * tag with an id derived from the account guid, so cancelNotification(guid) removes what
 * showNotification posted for that guid. ensureNotificationChannel creates the channel that
 * hasNotificationChannel and getChannelImportance look up by the same id. showNotification posts
 * at once with a default avatar when no icon URL is given, and otherwise only after the image
 * loader returns.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NotificationHelper {
    public static void cancelNotification(final Context context, final String guid) {
        final int notifId = getNotificationId(guid);
        final NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel("account_auth_notification_tag", notifId);
    }

    /**
     * String.hashCode is defined by the language, so the id is stable across runs and devices; it
     * may be negative, and two guids can collide. The same id serves as the content pending
     * intent's request code in AuthNotificationIntents.
     */
    public static int getNotificationId(final String guid) {
        return ("auth" + guid).hashCode();
    }

    /**
     * Returns the importance of the notification channel.
     *
     * @param context request context
     * @return the channel's importance level, 0 if notifications are disabled, -1 if the channel does not
     * exist or channels are not supported.
     */
    public static int getChannelImportance(final Context context) {
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
            int importance = -1;

            final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm.areNotificationsEnabled()) { // Check first if notifications have been disabled at the app level.
                final NotificationChannel channel = nm.getNotificationChannel("phoenix_sdk_notification_channel");

                // return the channel's importance unless the channel does not exist.
                if (channel != null) {
                    importance = channel.getImportance();
                }
            } else {
                // App-level disabling takes precedence: 0 is returned even when the channel exists
                // with a higher importance.
                importance = 0;
            }
            return importance;

        }
        // Notification channels do not exist before API 26
        return -1;
    }


    /**
     * Looks up a drawable named app_push_notification_icon in the host app's own package. The
     * bundled default is used when that drawable is absent or when the boolean resource forces the
     * default.
     */
    static int getNotificationIcon(final Context context) {
        final Resources res = context.getResources();
        final int pushNotifyResId =
                res.getIdentifier("app_push_notification_icon", "drawable", context.getPackageName());

        final boolean useYalPushIcon = context.getResources()
                .getBoolean(BoolIds.use_yak_push_notification_default_icon);
        if (useYalPushIcon || pushNotifyResId == 0) { // 0 means resource not found
            return AlertStringResources.yak_push_notification_default_icon;
        } else {
            return pushNotifyResId;
        }
    }

    /**
     * A null expiry gives 900000 ms. Otherwise the result is expiry minus now, clamped at 0, so an
     * expiry 30 seconds ahead gives about 30000 and one in the past gives 0.
     */
    static long getRemainingMillis(final Date challengeExpiry) {
        // Default to 15 minutes when the expiry is missing
        final long DEFAULT_EXPIRY = 15 * 60 * 1000;

        if (challengeExpiry == null) {
            return DEFAULT_EXPIRY;
        }

        final long remaining = challengeExpiry.getTime() - new Date().getTime();

        // Return 0 when expiry date condition is not met instead of a negative value
        return remaining > 0 ? remaining : 0;
    }

    /**
     * Skips devices below API 26 and apps known to target below API 26; if the package lookup
     * fails, the channel is still created. Creating a channel whose id already exists does not
     * override the importance or other settings the user changed.
     */
    static void ensureNotificationChannel(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        try {
            final PackageManager pm = context.getPackageManager();
            final String packageName = context.getPackageName();
            if (pm != null && packageName != null && !packageName.isEmpty()) {
                final PackageInfo pi = pm.getPackageInfo(packageName, 0);
                if (pi != null && pi.applicationInfo != null
                        && pi.applicationInfo.targetSdkVersion < Build.VERSION_CODES.O) {
                    // No-op if target SDK version is less than API O
                    return;
                }
            }
        } catch (final PackageManager.NameNotFoundException | RuntimeException exception) {
            // If name not found or any RuntimeException, fall through to attempt creating the notification channel
        }

        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // High importance lets the notification appear as a heads-up banner, and private
        // lockscreen visibility hides its content on a secure lock screen.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        final NotificationChannel mChannel = new NotificationChannel("phoenix_sdk_notification_channel", context.getString(StringResources.phoenix_account_notification_channel_name), importance);

        mChannel.setDescription(context.getString(StringResources.phoenix_account_notification_channel_description));


        mChannel.enableLights(true);
        mChannel.enableVibration(true);

        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mNotificationManager.createNotificationChannel(mChannel);
    }

    public static boolean hasNotificationChannel(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        return mNotificationManager.getNotificationChannel("phoenix_sdk_notification_channel") != null;
    }

    /**
     * True only when no time remains, meaning the expiry is at or before now. A null expiry is
     * never expired, because it gets the 15-minute default.
     */
    static boolean isExpired(final Date challengeExpiry) {
        return getRemainingMillis(challengeExpiry) == 0;
    }

    /**
     * Always requires the lifecycle observer's data to be ready. When the app lock demands
     * authentication on API 21 and later, the app must also be on top.
     */
    public static boolean canShowNotification(final Context context) {
        final AuthManager authManager = (AuthManager)AuthManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppLockManager.getInstance().shouldRequireAuth(context)) {
            return authManager.getLifecycleObserver().isDataReady() && UiUtils.isAppOnTop(context);
        } else {
            return authManager.getLifecycleObserver().isDataReady();
        }
    }

    public static boolean isPartialScreen(final String displayType) {
        return !"fullScreen".equals(displayType);
    }

    /**
     * The fixed tag must match the one in cancelNotification for a cancel to take effect.
     */
    private static void notifyWithTag(final Context context, final int notificationId, final Notification notification) {
        NotificationManagerCompat.from(context).notify("account_auth_notification_tag", notificationId, notification);
    }

    /**
     * channelId is used as the notification id, and showNotification passes its notificationId
     * into it. The notification is posted from the callback, so nothing appears until the load
     * finishes; a null bitmap falls back to the default profile avatar.
     */
    private static void loadLargeIconAndNotify(final Context context, final String iconUrl,
                                               final NotificationCompat.Builder builder, final int channelId) {
        final ImageLoader.BitmapCallback callback = new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                Bitmap largeIcon = bitmap;
                if (largeIcon == null) {
                    largeIcon = UiUtils.getDefaultProfileBitmap(context);
                }
                largeIcon = BitmapUtil.getInstance().toCircleBitmap(largeIcon);
                final Notification notification = builder.setLargeIcon(largeIcon).build();
                notifyWithTag(context, channelId, notification);
            }
        };

        ImageLoader.loadBitmap(AccountHttpClient.getInstance(context).getClient(), iconUrl, callback);
    }

    /**
     * Both paths crop the avatar to a circle before building the notification.
     */
    public static void showNotification(final Context context, final int notificationId, final String iconUrl,
                                        final NotificationCompat.Builder builder) {
        if (iconUrl == null) {
            Bitmap largeIcon = UiUtils.getDefaultProfileBitmap(context);
            largeIcon = BitmapUtil.getInstance().toCircleBitmap(largeIcon);
            final Notification notification = builder.setLargeIcon(largeIcon).build();
            notifyWithTag(context, notificationId, notification);
        } else {
            loadLargeIconAndNotify(context, iconUrl, builder, notificationId);
        }
    }

    /**
     * Tracks notification events with parameters p_nid, p_mid, p_prd_id, p_tgt_ty, p_dvc_id and p_t_elap.
     *
     * @param context That sends the request
     * @param eventName In plain text
     * @param notificationJson native notification part in Json format
     */
    static void trackNotificationEvent(final Context context, final String eventName,
                                JSONObject notificationJson) {
        final Map<String, Object> param = new HashMap<>();

        // With a null notificationJson, the event is sent with an empty parameter map.
        if(notificationJson != null) {
            // optString yields an empty string for absent keys, so p_nid, p_prd_id and p_tgt_ty
            // are always present, while p_mid is added only when non-empty.
            param.put("p_nid", notificationJson.optString("notification_id"));
            final String messageId = notificationJson.optString("message_id");
            // Optional parameter
            if(!TextUtils.isEmpty(messageId)) {
                 param.put("p_mid", messageId);
            }
            param.put("p_prd_id", notificationJson.optString("producer_id"));
            param.put("p_tgt_ty", notificationJson.optString("target_type"));
            param.put("p_dvc_id", Encoders.DeviceInfo.getDeviceId(context));

            // p_t_elap = t_cur - ts
            if (!TextUtils.isEmpty(notificationJson.optString("timestamp"))) {
                final long currentTime = System.currentTimeMillis();
                // The timestamp must parse as a long; otherwise Long.parseLong throws
                // NumberFormatException and the method exits before any event is sent.
                final long timeStamp = Long.parseLong(notificationJson.optString("timestamp"));

                // Example: now 5000 and timestamp 2000 give 3000. A timestamp equal to or after
                // now gives 1, so the elapsed time is never zero or negative.
                if (currentTime > timeStamp) {
                    param.put("p_t_elap", (currentTime - timeStamp));
                } else {
                    param.put("p_t_elap", 1L);
                }
            }
        }

        PhoenixAnalytics.getInstance().sendEvent(eventName, param);
    }
}
