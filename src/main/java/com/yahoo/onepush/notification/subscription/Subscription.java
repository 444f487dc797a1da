/*
 * Value object for one subscription: producer id, topic and notification type. The package-private
 * constructor means only code in this package can build one.
 */
package com.yahoo.onepush.notification.subscription;

import android.content.Context;

import com.yahoo.onepush.notification.NotificationType;

public class Subscription {
    private Context mAppContext;
    private String mTopic;
    private String mProducerId;
    private NotificationType mNotificationType;

    /**
     * Arguments are stored as given, and none is checked for null.
     */
    Subscription(String producerId, String topic, NotificationType notificationType, Context appContext) {
        mTopic = topic;
        mProducerId = producerId;
        mNotificationType = notificationType;
        mAppContext = appContext;
    }

    public NotificationType getNotificationType() {
        return mNotificationType;
    }

    public String getProducerId() {
        return mProducerId;
    }

    public String getTopic() {
        return mTopic;
    }
}
