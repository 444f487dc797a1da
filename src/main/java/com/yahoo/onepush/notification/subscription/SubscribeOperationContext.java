/*
 * Result context for a subscribe call that pairs the OperationError with the requested
 * notification type and topic. It exposes the type through NotificationTypeContext.
 */
package com.yahoo.onepush.notification.subscription;

import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.NotificationTypeContext;
import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

public class SubscribeOperationContext extends OperationContext implements NotificationTypeContext {

    private NotificationType mNotificationType;
    private String mTopic;

    public SubscribeOperationContext(OperationError error, NotificationType notificationType, String topic) {
        super(error);
        mNotificationType = notificationType;
        mTopic = topic;
    }

    @Override
    public NotificationType getNotificationType() {
        return mNotificationType;
    }

    public String getTopic() {
        return mTopic;
    }

    @Override
    public String toString() {
        // mNotificationType must be non-null here, while a null topic just prints as "null".
        return super.toString() + " topic: " + mTopic + " notification type: " + mNotificationType.toString();
    }
}
