/*
 * Adds a notification type to the base context's error and credential, exposes it through
 * NotificationTypeContext, and appends it to the base toString text.
 */
package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.NotificationTypeContext;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.credential.UserCredential;

public class RegisterOperationContext extends RegistrationOperationBaseContext implements NotificationTypeContext {
    NotificationType mNotificationType;
    public RegisterOperationContext(OperationError error,
            UserCredential credential, NotificationType type) {
        super(error, credential);
        mNotificationType = type;
    }

    @Override
    public NotificationType getNotificationType() {
        return mNotificationType;
    }

    @Override
    public String toString() {
        // A context built with a null type throws NullPointerException here.
        return super.toString() + " notification type: " + mNotificationType.toString();
    }
}
