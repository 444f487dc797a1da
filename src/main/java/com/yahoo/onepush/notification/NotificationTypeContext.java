package com.yahoo.onepush.notification;

/**
 * An operation context that names the notification type it was made for.
 */
public interface NotificationTypeContext {
    NotificationType getNotificationType();
}
