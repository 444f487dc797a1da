/*
 * Result context for an unsubscribe call that pairs the OperationError with the Subscription being
 * removed, stored as given.
 */
package com.yahoo.onepush.notification.subscription;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

public class UnsubscribeOperationContext extends OperationContext {
    private Subscription mSubscription;

    public UnsubscribeOperationContext(OperationError error, Subscription subscription) {
        super(error);
        mSubscription = subscription;
    }

    public Subscription getSubscription() {
        return mSubscription;
    }
}
