package com.yahoo.onepush.notification.subscription;

/**
 * Gets the result of an unsubscribe call.
 */
public interface IUnsubscribeOperationListener {
    void onComplete(UnsubscribeOperationContext context);
}
