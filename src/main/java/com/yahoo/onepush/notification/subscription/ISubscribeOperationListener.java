package com.yahoo.onepush.notification.subscription;

/**
 * Gets the result of a subscribe call: the subscription, or null when it failed.
 */
public interface ISubscribeOperationListener {
    void onComplete(SubscribeOperationContext context, Subscription subscription);
}
