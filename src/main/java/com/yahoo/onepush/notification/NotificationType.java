package com.yahoo.onepush.notification;

/**
 * How a registration receives its messages; only PUSH (the comet channel) is served.
 */
public enum NotificationType {
    PUSH
}
