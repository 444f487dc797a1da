/*
 * Carries only the error status of a get-subscriptions call, handing it to the OperationContext
 * constructor.
 */
package com.yahoo.onepush.notification.subscription;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

/**
 * The status of a get-subscriptions call.
 */
public class GetSubscriptionOperationContext extends OperationContext {
    public GetSubscriptionOperationContext(OperationError error) {
        super(error);
    }
}
