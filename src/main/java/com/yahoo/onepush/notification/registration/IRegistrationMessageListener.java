/*
 * Receives a registration's messages with user id and notification type, and a notice when its
 * credential turns invalid.
 */
package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.NotificationType;

import org.json.JSONObject;

/**
 * Gets the messages that reach a registration.
 */
public interface IRegistrationMessageListener {
    void onMessage(String userId, NotificationType notificationType, JSONObject message);

    void onInvalidCredential(Registration registration);
}
